package app.exceptions;

/**
 * General extraction failure, carrying a message and an optional cause.
 */
public class ExtractionException extends BaseExtractionException {
  public ExtractionException(String paramString) {
    super(paramString);
  }
  
  public ExtractionException(String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
  }
}
