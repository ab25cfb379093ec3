package security.x509;

/**
 * An exception that wraps an underlying exception.
 */
public final class WrappedException extends Exception {
  /**
   * Keeps the given exception as the cause, so its trace stays reachable.
   */
  public WrappedException(final Exception cause) {
    super(cause);
  }
}
