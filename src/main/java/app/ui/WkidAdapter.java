/*
 * Adapts a list of "type/wkid/name" strings to RecyclerView rows. Each item is split on "/" into
 * the three text views of a ProjectViewHolder, and every bind resets the text styling and attaches
 * a new ItemClickListener. updateItems swaps in a new list and rebinds all rows.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class WkidAdapter extends RecyclerView.Adapter {
    public List items;
    public LayoutCallback helper;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    /**
     * context is only null-checked; row views are inflated from the parent's context instead.
     */
    public WkidAdapter(List list, Context context) {
        super();
        Intrinsics.checkNotNullParameter(list, "wkidlist");
        Intrinsics.checkNotNullParameter(context, "context");
        this.items = list;
    }

    /**
     * notifyDataSetChanged rebinds every visible row without item animations, because no
     * item-level change is reported.
     */
    public void updateItems(List newList) {
        Intrinsics.checkNotNullParameter(newList, "li");
        this.items = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Using the position as the view type gives each row its own type. RecyclerView therefore
     * never reuses a holder across positions, and onCreateViewHolder inflates the same layout for
     * every type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Each item is "projectType/wkid/projectName".
        CharSequence typeValue = (CharSequence) StringsKt.split((CharSequence) this.items.get(position), new String[]{"/"}, false, 0).get(0);
        TextView typeText = ((ProjectViewHolder) holder).projectTypeView;
        typeText.setText(typeValue);

        CharSequence wkidValue = (CharSequence) StringsKt.split((CharSequence) this.items.get(position), new String[]{"/"}, false, 0).get(1);
        TextView wkidText = ((ProjectViewHolder) holder).wkidView;
        wkidText.setText(wkidValue);

        CharSequence nameValue = (CharSequence) StringsKt.split((CharSequence) this.items.get(position), new String[]{"/"}, false, 0).get(2);
        TextView nameText = ((ProjectViewHolder) holder).projectNameView;
        nameText.setText(nameValue);

        // Every bind resets all three texts to grey (132,132,132) in the normal style, which
        // overwrites any highlighting applied to the row elsewhere.
        typeText.setTextColor(Color.rgb(132, 132, 132));
        typeText.setTypeface(Typeface.DEFAULT, 0);

        wkidText.setTextColor(Color.rgb(132, 132, 132));
        wkidText.setTypeface(Typeface.DEFAULT, 0);

        nameText.setTextColor(Color.rgb(132, 132, 132));
        nameText.setTypeface(Typeface.DEFAULT, 0);


        ProjectViewHolder projectViewHolder = (ProjectViewHolder) holder;
        View itemView = projectViewHolder.itemView;
        // A new ItemClickListener is created on each bind with mode 1. It captures the position as
        // it was at bind time.
        itemView.setOnClickListener(new ItemClickListener(this, holder, position, 1));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent is passed so the row gets the parent's layout params, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wkid_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new ProjectViewHolder(view);
    }
}
