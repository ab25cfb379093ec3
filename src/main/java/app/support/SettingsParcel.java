/*
 * Holds an integer code, two booleans and two integers, and writes them into a Parcel as fields 1
 * to 5 in declaration order.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

public final class SettingsParcel extends w5.a {
    public static final Parcelable.Creator<SettingsParcel> CREATOR = new androidx.activity.result.a(20);
    public final int code;
    public final boolean enabled;
    public final boolean visible;
    public final int mode;
    public final int level;

    public SettingsParcel(int code, boolean enabled, boolean visible, int mode, int level) {
        this.code = code;
        this.enabled = enabled;
        this.visible = visible;
        this.mode = mode;
        this.level = level;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field writes 1 to 5 must stay between this D call and the E call that receives its
        // result.
        int D = a2.c_2.D(parcel, 20293);
        a2.c_2.y(parcel, 1, this.code);
        a2.c_2.x(parcel, 2, this.enabled);
        a2.c_2.x(parcel, 3, this.visible);
        a2.c_2.y(parcel, 4, this.mode);
        a2.c_2.y(parcel, 5, this.level);
        a2.c_2.E(parcel, D);
    }
}
