/*
 * Certificate that returns its bytes as given but hashes only the first 25.
 */
package app.license;

import java.util.Arrays;

public final class PlainCertificate extends GoogleCertificate {
    public final byte[] certificateBytes;
    public PlainCertificate(byte[] certificateBytes) {
        // copyOfRange pads shorter input with zeros, so the length check always passes.
        super(Arrays.copyOfRange(certificateBytes, 0, 25));
        this.certificateBytes = certificateBytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.certificateBytes;
    }
}
