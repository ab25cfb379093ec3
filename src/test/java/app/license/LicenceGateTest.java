package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M25: the licence holds until its expiry date has passed; without a stored date there is none. */
@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {

    /** The app takes one application instance per process; each test's sandbox makes a new one. */
    @After
    public void releaseApplication() {
        com.raldetro.app.DidianMainApplication.instanceHolder.element = null;
    }

    private Boolean validWithExpiry(String date) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit().putString("expirationDate", date).commit();
        return new AccountStore(context).isLicenseValid();
    }

    @Test
    public void expiryDateDecides() {
        // the host's clock starts in 1970: put it at a day in 2024
        SystemClock.setCurrentTimeMillis(1717200000000L);
        assertEquals(Boolean.FALSE, validWithExpiry("2020-01-01"));
        assertEquals(Boolean.TRUE, validWithExpiry("2999-01-01"));
        assertNull(validWithExpiry("null"));
    }
}
