/*
 * Serves as the common checked base for the extraction exceptions, passing a message and an
 * optional cause straight to FirebaseException.
 */
package app.exceptions;

import com.google.firebase.FirebaseException;

public class BaseExtractionException extends FirebaseException {
  public BaseExtractionException(String message) {
    super(message);
  }
  
  public BaseExtractionException(String message, Throwable cause) {
    super(message, cause);
  }
}
