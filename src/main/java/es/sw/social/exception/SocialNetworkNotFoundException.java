/*
 * Checked exception; its message is the given name plus a fixed suffix.
 */
package es.sw.social.exception;

public class SocialNetworkNotFoundException extends Exception{

  public SocialNetworkNotFoundException(String social) {
    super(social + " , not found apk in device");
  }
}
