// Stand-in for the library's base exception: a checked exception with a message and a cause.
package errors;

public class AppException extends Exception {
  public AppException(String message) {
    super(message);
  }

  public AppException(String message, Throwable cause) {
    super(message, cause);
  }
}
