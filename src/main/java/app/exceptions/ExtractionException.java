/*
 * Reports a general extraction failure, with message-only and message-plus-cause constructors that
 * delegate directly to the base class.
 */
package app.exceptions;

public class ExtractionException extends BaseExtractionException {
  public ExtractionException(String message) {
    super(message);
  }
  
  public ExtractionException(String message, Throwable cause) {
    super(message, cause);
  }
}
