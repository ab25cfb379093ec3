/*
 * Holds a public key as an algorithm name and its encoded bytes, reports the X.509 format, and
 * compares keys by value.
 */
package security.x509;

import java.security.PublicKey;
import java.util.Arrays;

/**
 * An X509-compatible implementation of {@code java.security.PublicKey}.
 */
public final class X509PublicKeyImpl implements PublicKey {
  public final String algorithm;
  public final byte[] encoded;

  public X509PublicKeyImpl(final String algorithm, final byte[] encoded) {
    this.algorithm = algorithm;
    this.encoded = encoded;
  }

  /**
   * Two keys are equal only when both are this exact class, their algorithm names match, with null
   * matching null, and their byte arrays hold the same contents.
   */
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final X509PublicKeyImpl other = (X509PublicKeyImpl) obj;
    if (algorithm == null) {
      if (other.algorithm != null) {
        return false;
      }
    } else if (!algorithm.equals(other.algorithm)) {
      return false;
    }
    if (!Arrays.equals(encoded, other.encoded)) {
      return false;
    }
    return true;
  }

  @Override
  public final String getAlgorithm() {
    return algorithm;
  }

  @Override
  public final byte[] getEncoded() {
    // Returns the stored array itself, not a copy.
    return encoded;
  }

  @Override
  public final String getFormat() {
    return "X.509";
  }

  /**
   * Mixes the same two fields that equals compares, with a null algorithm counting as 0, so equal
   * keys hash alike.
   */
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((algorithm == null) ? 0 : algorithm.hashCode());
    result = prime * result + Arrays.hashCode(encoded);
    return result;
  }

  @Override
  public final String toString() {
    return "X509PublicKey [algorithm=" + algorithm + ", encoded="
        + Arrays.toString(encoded) + "]";
  }
}
