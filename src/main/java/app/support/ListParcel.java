/*
 * Wraps an integer code and a list, writing the code as field 1 and the list as field 2 of a
 * Parcel; items can still be reassigned after construction.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ListParcel extends w5.a {
    public static final Parcelable.Creator<ListParcel> CREATOR = new androidx.activity.result.a(16);
    public final int code;
    public List items;

    public ListParcel(int code, List list) {
        this.code = code;
        this.items = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int D = a2.c_2.D(parcel, 20293);
        a2.c_2.y(parcel, 1, this.code);
        a2.c_2.C(parcel, 2, this.items);
        a2.c_2.E(parcel, D);
    }
}
