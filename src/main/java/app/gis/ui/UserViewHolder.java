/*
 * Holds the views of one online-user row, looked up once when the holder is created so that
 * binding does not search the view tree again. All five ids must exist in the inflated layout with
 * matching view types: a missing id fails the not-null check, and a wrong type fails the cast.
 */
package app.gis.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import kotlin.jvm.internal.Intrinsics;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final RoundedImageView userImg;
    public final TextView userNickName;
    /**
     * userStatusCode shows the online or offline word that the adapter sets.
     */
    public final TextView userStatusCode;

    public final TextView userNotes;

    public final LinearLayout userEntryLayout;

    public UserViewHolder(View view) {
        super(view);
        // The lookups run in field order, and the first absent id throws and stops construction.
        View findViewById = view.findViewById(R.id.mqttUserImg);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.userImg = (RoundedImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.mqttUserNickName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.userNickName = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.mqttUserStatusCode);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.userStatusCode = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.mqttUserNotes);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.userNotes = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.userEntry_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.userEntryLayout = (LinearLayout) findViewById5;
    }
}
