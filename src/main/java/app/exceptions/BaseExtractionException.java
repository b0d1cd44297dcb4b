package app.exceptions;

import errors.AppException;

/**
 * Common parent of the extraction exceptions, so callers can catch them all together.
 */
public class BaseExtractionException extends AppException {
  public BaseExtractionException(String paramString) {
    super(paramString);
  }
  
  public BaseExtractionException(String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
  }
}
