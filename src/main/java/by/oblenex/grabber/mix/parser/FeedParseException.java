/*
 * Checked exception for feed parsing, with or without a message.
 */
package by.oblenex.grabber.mix.parser;

public class FeedParseException extends Exception {

  public FeedParseException() {
    super();
  }
  
  public FeedParseException(String message) {
    super(message);
  }
  
}
