/*
 * Passes certificate bytes to CertificateBase and keeps an accompanying index.
 */
package app.license;

public final class SizedCertificate extends CertificateBase {

    public final int index;

    public SizedCertificate(byte[] certificateBytes, int index) {
        super(certificateBytes);
        this.index = index;
    }
}
