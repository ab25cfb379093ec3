/*
 * Decides whether a stored yyyy-MM-dd expiration date in the "app_user_info" preferences is still
 * ahead of the current time.
 */
package app.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;

import java.util.Date;

public final class AccountStore {
    public Context context;
    public static AccountStore instance;

    public AccountStore(Context context) {
        this.context = context;
    }

    public AccountStore(Context appContext, int mode) {
        // Modes other than 1 keep the application context instead of the given one.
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
            // The "null" default marks an absent key, so a stored literal "null" also ends in the
            // null return.
            if (!"null".equals(sp.getString("expirationDate", "null"))) {
                // Parsing yields midnight at the start of that day, so later on the expiration day
                // itself the current time already compares greater.
                Date expirationDate = sdf.parse(sp.getString("expirationDate", "null"));
                int result = nowTime.compareTo(expirationDate);
                System.out.println("=======result===========" + result);
                // Both tests reduce to result > 0; an exact tie returns TRUE.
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

    // Rethrows checked exceptions such as ParseException unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown without wrapping, including a
        // ParseException from a malformed date.
        throw (T) thrown;
    }
}
