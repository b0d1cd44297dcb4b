/*
 * Carries an integer error code alongside the message of a base extraction exception; both
 * constructors store it and getErrorCode returns it unchanged.
 */
package app.exceptions;

public class ErrorCodeException extends BaseExtractionException {
  private final int errorCode;
  
  public ErrorCodeException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }
  
  public int getErrorCode() {
    return this.errorCode;
  }
  
  public ErrorCodeException(int errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }
}
