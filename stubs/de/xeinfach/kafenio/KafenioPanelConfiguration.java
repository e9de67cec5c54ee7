/*
 * Stand-in for the Kafenio HTML editor's configuration, which no package registry serves. The
 * eMail Broadcaster uses the defaults, so it holds no settings.
 */
package de.xeinfach.kafenio;

public class KafenioPanelConfiguration
{
}
