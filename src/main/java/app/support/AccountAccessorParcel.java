/*
 * Holds a version, an optional binder, a connection result and two flags, and writes them into a
 * Parcel as numbered fields. Equality checks the connection results first. It then turns each
 * side's binder into an accessor object and compares those accessors, not the raw binders.
 */
package app.support;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountAccessorParcel extends w5.a {
    public static final Parcelable.Creator<AccountAccessorParcel> CREATOR = new androidx.activity.result.a(19);
    public final int version;
    public final IBinder binder;
    public final s5.a connectionResult;
    public final boolean saveDefault;
    public final boolean checkAuth;

    public AccountAccessorParcel(int version, IBinder binder, s5.a connectionResult, boolean saveDefault, boolean checkAuth) {
        this.version = version;
        this.binder = binder;
        this.connectionResult = connectionResult;
        this.saveDefault = saveDefault;
        this.checkAuth = checkAuth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountAccessorParcel)) {
            return false;
        }
        AccountAccessorParcel accountAccessorParcel = (AccountAccessorParcel) obj;
        // When the connection results differ, the binders are never looked at and the method
        // returns false.
        if (this.connectionResult.equals(accountAccessorParcel.connectionResult)) {
            g_2 otherAccessor = null;
            IBinder iBinder = this.binder;
            g_2 accessor;
            if (iBinder == null) {
                accessor = null;
            } else {
                int ignored = v5.a.a;
                // A binder in this process returns its local interface, which is used directly
                // when it is a g_2; any other binder is wrapped in a new h0_2.
                IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                accessor = localInterface instanceof g_2 ? (g_2) localInterface : new h0_2(iBinder);
            }
            IBinder iBinder2 = accountAccessorParcel.binder;
            if (iBinder2 != null) {
                int ignored = v5.a.a;
                IInterface localInterface = iBinder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                otherAccessor = localInterface instanceof g_2 ? (g_2) localInterface : new h0_2(iBinder2);
            }
            // An instance whose binder is null contributes a null accessor here, and the result of
            // ca.k_2.j decides equality.
            if (ca.k_2.j(accessor, otherAccessor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int D = a2.c_2.D(parcel, 20293);
        a2.c_2.y(parcel, 1, this.version);
        IBinder iBinder = this.binder;
        // Field 2 is written only when a binder is present, so a null binder leaves that field out
        // of the parcel.
        if (iBinder != null) {
            int D2 = a2.c_2.D(parcel, 2);
            parcel.writeStrongBinder(iBinder);
            a2.c_2.E(parcel, D2);
        }
        a2.c_2.z(parcel, 3, this.connectionResult, i);
        a2.c_2.x(parcel, 4, this.saveDefault);
        a2.c_2.x(parcel, 5, this.checkAuth);
        a2.c_2.E(parcel, D);
    }
}
