package app.exceptions;

/**
 * Extraction failure that carries a numeric error code next to the message. The code is fixed at
 * construction.
 */
public class ErrorCodeException extends BaseExtractionException {
  private final int errorCode;
  
  public ErrorCodeException(int paramInt, String paramString) {
    super(paramString);
    this.errorCode = paramInt;
  }
  
  public int getErrorCode() {
    return this.errorCode;
  }
  
  public ErrorCodeException(int paramInt, String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
    this.errorCode = paramInt;
  }
}
