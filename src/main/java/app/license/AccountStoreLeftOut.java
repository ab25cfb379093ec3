package app.license;

// Left out of the build: library-internal code that R8 had merged into AccountStore.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class AccountStoreLeftOut {
    // AccountStore.java, first commit line 76
    @Override
    public ClientInterface createClient(ClientRequest request) {
        // The request is not used; every call builds a new client from the stored context.
        return new ClientImpl(this.context, 1);
    }

    /**
     * Any signature count other than exactly one returns null. Otherwise it returns the first
     * certificate in argument order that equals the signing certificate.
     */
    public static final GoogleCertificate findMatchingCertificate(PackageInfo packageInfo, GoogleCertificate... certificateArr) {
        Signature[] signatureArr = packageInfo.signatures;
        if (signatureArr == null) {
            return null;
        }
        if (signatureArr.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        PlainCertificate plainCertificate = new PlainCertificate(packageInfo.signatures[0].toByteArray());
        for (GoogleCertificate cert : certificateArr) {
            if (cert.equals(plainCertificate)) {
                return cert;
            }
        }
        return null;
    }

    public static final boolean isGooglePackage(PackageInfo packageInfo) {
        boolean allCertificates;
        if (packageInfo != null
                && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // only system or updated system installs are checked against every known certificate
            allCertificates = applicationInfo != null && (applicationInfo.flags & 129) != 0;
        } else {
            // Any other non-null package is checked against every known certificate. Play Store or
            // Play services installed outside the system image match only the first one.
            allCertificates = true;
        }
        return packageInfo != null && packageInfo.signatures != null
                && (allCertificates
                        ? findMatchingCertificate(packageInfo, KnownCertificates.knownCertificates)
                        : findMatchingCertificate(packageInfo, KnownCertificates.knownCertificates[0])) != null;
    }

}
