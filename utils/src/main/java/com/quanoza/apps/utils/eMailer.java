/*
 * Builds one JavaMail session from the server settings at construction, and reuses it for every
 * sendMail call, which composes a MIME message and hands it to Transport. Failures are not thrown:
 * sendMail returns false and keeps the exception text for getLastError, which is not cleared by a
 * later success.
 */
package com.quanoza.apps.utils;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * Sends single messages through one SMTP server on port 25, logging in only when authenticate is
 * set.
 */
public class eMailer
{
  private String username;
  private String password;
  private boolean authenticate;
  private Session session;
  private String lastError;


  public eMailer(String server, String username, String password, boolean authenticate)
  {
    this.username = username;
    this.password = password;
    this.authenticate = authenticate;

    Properties props = new Properties();
    props.put("mail.smtp.host", server);
    props.put("mail.smtp.port", "25");
    // The auth property mirrors the authenticate flag as "true" or "false", matching which
    // Transport.send form is chosen when sending.
    props.put("mail.smtp.auth", String.valueOf(authenticate));
    session = Session.getInstance(props);
  }


  /**
   * @return true once the server took the message; false with getLastError saying why
   */
  public boolean sendMail(String to, String from, String subject, String message, boolean isHTML)
  {
    try
    {
      MimeMessage msg = new MimeMessage(session);
      msg.setFrom(new InternetAddress(from));
      // InternetAddress.parse takes a comma separated list, so to may name several recipients, all
      // placed in To.
      msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
      msg.setSubject(subject);
      if (isHTML)
        msg.setContent(message, "text/html; charset=UTF-8");
      else
        msg.setText(message, "UTF-8");

      if (authenticate)
        Transport.send(msg, username, password);
      else
        Transport.send(msg);
      return true;
    }
    catch (Exception e)
    {
      // toString keeps the exception's class name along with its message.
      lastError = e.toString();
      return false;
    }
  }


  public String getLastError()
  {
    return lastError;
  }
}
