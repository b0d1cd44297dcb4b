package app.exceptions;

import com.google.firebase.FirebaseException;

/**
 * Common parent of the extraction exceptions, so callers can catch them all together.
 */
public class BaseExtractionException extends FirebaseException {
  public BaseExtractionException(String paramString) {
    super(paramString);
  }
  
  public BaseExtractionException(String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
  }
}
