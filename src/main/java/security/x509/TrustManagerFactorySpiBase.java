package security.x509;

import javax.net.ssl.TrustManagerFactorySpi;

/**
 * An abstract base class for {@code TrustManagerFactorySpi} implementations.
 */
public abstract class TrustManagerFactorySpiBase extends TrustManagerFactorySpi {
}
