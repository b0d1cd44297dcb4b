/*
 * Signals a throttled fetch; the one-argument constructor supplies a default message and delegates
 * to the two-argument constructor.
 */
package app.exceptions;

public class ThrottledException extends BaseExtractionException {
  public ThrottledException(long paramLong) {
    this("Fetch was throttled.", paramLong);
  }
  
  public ThrottledException(String message, long paramLong) {
    super(message);
  }
}
