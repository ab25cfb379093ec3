/*
 * Indexes CA certificates by subject name so that, given a certificate, the CAs named as its
 * issuer can be found and tested by verifying its signature. The constructor builds a
 * LinkedHashMap from subject X500Principal to a LinkedHashSet of certificates, which keeps
 * insertion order, and findByIssuerAndSignature only reads it. Equality and hash code depend
 * solely on that map.
 */
package security.trust;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

public final class IssuerCertStore implements TrustRootIndex {

    public final LinkedHashMap certsByIssuer;

    /**
     * A null array is rejected by the Kotlin intrinsic check. Certificates sharing a subject end
     * up in one set in argument order, and an empty argument list yields an empty map.
     */
    public IssuerCertStore(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap map = new LinkedHashMap();
        int count = caCerts.length;

        for(int index = 0; index < count; ++index) {
            X509Certificate caCert = caCerts[index];
            X500Principal subject = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subject, "caCert.subjectX500Principal");
            Object key = subject;
            Object value = (Set)map.get(key);
            if (value == null) {
                LinkedHashSet set = new LinkedHashSet();
                map.put(key, set);
                value = set;
            }

            ((Set)value).add(caCert);
        }

        this.certsByIssuer = map;
    }

    // Returns the CA certificate whose public key verifies the given certificate, or null.
    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        X500Principal principal = certificate.getIssuerX500Principal();
        Set candidates = (Set)this.certsByIssuer.get(principal);
        if (candidates == null) {
            return null;
        } else {
            Iterator iterator = candidates.iterator();

            Object found;
            boolean verified;
            // Candidates are tried in insertion order and the first whose public key verifies the
            // signature is returned; any exception from verify counts as a mismatch, and null is
            // returned once they run out. With two CAs sharing a name where only the second
            // signed, the first fails and the second is returned.
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }

                Object next = iterator.next();
                X509Certificate ica = (X509Certificate)next;

                try {
                    certificate.verify(ica.getPublicKey());
                    verified = true;
                } catch (Exception e) {
                    verified = false;
                }

                found = next;
            } while(!verified);

            return (X509Certificate)found;
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Stores are equal when their maps hold equal certificate sets per principal; hashCode
        // uses the same map, so it stays consistent with equals.
        return o == this || o instanceof IssuerCertStore && Intrinsics.areEqual(((IssuerCertStore)o).certsByIssuer, this.certsByIssuer);
    }

    @Override
    public final int hashCode() {
        return this.certsByIssuer.hashCode();
    }
}
