/*
 * Carries a version, an Android account, an integer permission code and a signed-in account, and
 * writes them into a Parcel as fields 1 to 4 in declaration order.
 */
package app.support;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountParcel extends w5.a {
    public static final Parcelable.Creator<AccountParcel> CREATOR = new androidx.activity.result.a(18);
    public final int version;
    public final Account account;
    public final int permissionCode;
    public final GoogleSignInAccount signInAccount;

    public AccountParcel(int version, Account account, int permissionCode, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.permissionCode = permissionCode;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned by D is passed to E only after the last field, so any new field
        // must be written between these two calls.
        int D = a2.c_2.D(parcel, 20293);
        a2.c_2.y(parcel, 1, this.version);
        a2.c_2.z(parcel, 2, this.account, i);
        a2.c_2.y(parcel, 3, this.permissionCode);
        a2.c_2.z(parcel, 4, this.signInAccount, i);
        a2.c_2.E(parcel, D);
    }
}
