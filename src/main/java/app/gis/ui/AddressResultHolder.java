/*
 * Holds the two text views of one address search result row, found once when the row view is
 * created so that binding only has to set their text.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class AddressResultHolder extends RecyclerView.ViewHolder {
    public final TextView addressView;
    public final TextView placeNameView;

    public AddressResultHolder(@NonNull View view) {
        super(view);
        // Each lookup is checked for null before the cast, so a layout that lacks either id fails
        // here with an exception instead of later during binding.
        View findViewById = view.findViewById(R.id.resultAddress);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.addressView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.resultPlaceName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.placeNameView = (TextView) findViewById2;

    }
}
