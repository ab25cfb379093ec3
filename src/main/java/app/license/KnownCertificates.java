/*
 * Builds, once at class load, a fixed two-element array holding the primary and then the secondary
 * known certificate.
 */
package app.license;

public abstract class KnownCertificates {
    public static final GoogleCertificate[] knownCertificates;

    static {
        GoogleCertificate[] googleCertificateArr = new GoogleCertificate[2];
        googleCertificateArr[0] = KnownCertificate.primary;
        googleCertificateArr[1] = KnownCertificate.secondary;
        knownCertificates = googleCertificateArr;
    }
}
