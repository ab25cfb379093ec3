package security.x509;

import java.security.PrivilegedAction;

/**
 * A privileged action that gets the system class loader.
 */
public final class SystemClassLoaderAction implements PrivilegedAction {
  /**
   * Returns the loader as a raw Object, which callers must cast.
   */
  @Override
  public final Object run() {
    return ClassLoader.getSystemClassLoader();
  }
}
