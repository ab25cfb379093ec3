package app.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.util.Log;

import java.util.Date;

import app.geo.ClientFactory;
import app.geo.ClientImpl;
import app.geo.ClientInterface;
import app.geo.ClientRequest;

/**
 * Also serves as the ClientFactory, handing out clients bound to the stored context.
 */
public final class AccountStore implements ClientFactory {
    public Context context;
    public static AccountStore instance;

    public AccountStore(Context context) {
        this.context = context;
    }

    /**
     * Mode 1 keeps the given context as is; any other mode stores its application context instead.
     */
    public AccountStore(Context appContext, int mode) {
        if (mode != 1) {
            context = appContext.getApplicationContext();
            return;
        }
        context = appContext;
    }

    /**
     * Returns whether the stored expiration date has not passed yet, or null when no date is stored.
     */
    public Boolean isLicenseValid() {
        try {
            String str;
            SharedPreferences sp = this.context.getApplicationContext().getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
            Calendar now = Calendar.getInstance();
            Date nowTime = now.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A stored literal "null" is treated the same as a missing key, and both lead to the
            // null return.
            if (!"null".equals(sp.getString("expirationDate", "null"))) {
                // A malformed date throws ParseException, which the catch block passes on
                // unchanged.
                Date expirationDate = sdf.parse(sp.getString("expirationDate", "null"));
                // The parsed date is midnight at the start of that day, so during the expiration
                // day itself the result is already positive.
                int result = nowTime.compareTo(expirationDate);
                System.out.println("=======result===========" + result);
                // Only a positive result, meaning now is after the parsed midnight, returns false;
                // zero and negative return true.
                if (result >= 0 && result != 0) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
            str = "检查权限出错";
            System.out.println(str);
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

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

    // Rethrows checked exceptions such as ParseException unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast lets a checked exception escape without being wrapped; the return type
        // only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
