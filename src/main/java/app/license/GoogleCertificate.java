/*
 * Base for certificates compared by a content hash fixed at construction plus a byte comparison;
 * subclasses supply the bytes, and a helper turns strings into ISO-8859-1 bytes.
 */
package app.license;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.support.CertificateInterface;
import app.support.CertificateParcelable;
import a6.b_2;

public abstract class GoogleCertificate extends CertificateParcelable {

    public final int hash;

    public GoogleCertificate(byte[] certificateHash) {
        // Exactly 25 bytes are required; the hash covers their contents, not the array identity.
        if (certificateHash.length != 25) {
            throw new IllegalArgumentException();
        }
        this.hash = Arrays.hashCode(certificateHash);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CertificateInterface)) {
            return false;
        }
        try {
            // keeps the RemoteException handler below valid for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            // A hash mismatch rejects early, so equal objects always share hashCode.
            if (((GoogleCertificate) obj).hash != this.hash) {
                return false;
            }
            // The other certificate's bytes pass through b_2 before being compared with this one's
            // full getBytes.
            byte[] otherBytes = ((GoogleCertificate) obj).getBytes();
            byte[] unwrapped = (byte[]) b_2.b(new b_2(otherBytes));
            return Arrays.equals(getBytes(), unwrapped);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public abstract byte[] getBytes();

    public static byte[] getIso88591Bytes(String str) {
        try {
            // Every Java runtime must support ISO-8859-1, which maps chars 0 to 255 to one byte
            // each.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
