/*
 * Stand-in for the Kafenio HTML editor's panel type, which no package registry serves. The eMail
 * Broadcaster calls its panel through the KafenioPanel class, so it declares nothing.
 */
package de.xeinfach.kafenio.interfaces;

public interface KafenioPanelInterface
{
}
