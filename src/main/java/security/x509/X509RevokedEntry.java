/*
 * Wraps one revoked-certificate entry of a CRL held as a native handle, answering each query
 * through NativeCrypto calls on that handle. Only the revocation date is read once and kept; the
 * serial number, encoding and extensions are fetched anew on each call.
 */
package security.x509;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.cert.X509CRLEntry;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.conscrypt.NativeCrypto;
import org.conscrypt.OpenSSLX509CRL;

public final class X509RevokedEntry extends X509CRLEntry {
  public final long handle;
  public final Date revocationDate;

  public X509RevokedEntry(final long handle) {
    this.handle = handle;
    final long timeMs = NativeCrypto.get_X509_REVOKED_revocationDate(this.handle);
    @SuppressWarnings("unused")
    final int crlField = OpenSSLX509CRL.a;
    // Calendar.getInstance starts at the current time, so the milliseconds are cleared before the
    // native conversion writes the date into the UTC calendar.
    final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    cal.set(Calendar.MILLISECOND, 0);
    NativeCrypto.ASN1_TIME_to_Calendar(timeMs, cal);
    revocationDate = cal.getTime();
  }

  /**
   * The second argument picks critical (1) or non-critical (0) OIDs; null comes back only when the
   * entry has no extensions at all, while an entry that has only the other kind yields an empty
   * set.
   */
  @Override
  public final Set getCriticalExtensionOIDs() {
    final String[] oids = 
      NativeCrypto.get_X509_REVOKED_ext_oids(handle, 1);
    if (oids.length != 0 || NativeCrypto.get_X509_REVOKED_ext_oids(handle, 0).length  != 0) {
      return new HashSet(Arrays.asList(oids));
    }
    return null;
  }

  @Override
  public final byte[] getEncoded() {
    return NativeCrypto.i2d_X509_REVOKED(handle);
  }

  @Override
  public final byte[] getExtensionValue(final String oid) {
    return NativeCrypto.X509_REVOKED_get_ext_oid(handle, oid);
  }

  @Override
  public final Set getNonCriticalExtensionOIDs() {
    final String[] oids = 
      NativeCrypto.get_X509_REVOKED_ext_oids(handle, 0);
    if (oids.length != 0 || NativeCrypto.get_X509_REVOKED_ext_oids(handle, 1).length  != 0) {
      return new HashSet(Arrays.asList(oids));
    }
    return null;
  }

  @Override
  public final Date getRevocationDate() {
    // Date is mutable, so a copy is handed out to keep the stored date unchanged.
    return (Date) revocationDate.clone();
  }

  @Override
  public final BigInteger getSerialNumber() {
    return new BigInteger(NativeCrypto.X509_REVOKED_get_serialNumber(handle));
  }

  @Override
  public final boolean hasExtensions() {
    return (NativeCrypto.get_X509_REVOKED_ext_oids(handle, 0).length != 0
        || NativeCrypto.get_X509_REVOKED_ext_oids(handle, 1).length != 0);
  }

  @Override
  public final boolean hasUnsupportedCriticalExtension() {
    // Returns true at the first critical extension whose native support check does not return 1;
    // with no critical extensions it returns false.
    for (final String oid : NativeCrypto.get_X509_REVOKED_ext_oids(handle, 1)) {
      if ((NativeCrypto.X509_supported_extension(NativeCrypto.X509_REVOKED_get_ext(handle, oid))) != 1) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final String toString() {
    final ByteArrayOutputStream ret = new ByteArrayOutputStream();
    final long bioCtx = NativeCrypto.create_BIO_OutputStream(ret);
    try {
      NativeCrypto.X509_REVOKED_print(bioCtx, handle);
      return ret.toString();
    } finally {
      // Frees the native output stream even when printing throws.
      NativeCrypto.BIO_free_all(bioCtx);
    }
  }
}
