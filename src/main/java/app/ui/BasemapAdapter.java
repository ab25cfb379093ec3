/*
 * Shows a list of entries as RecyclerView rows, each with a thumbnail, a name, a synopsis and a
 * radio button. Each entry is a list of strings read by index. onCreateViewHolder inflates a row,
 * and onBindViewHolder fills it, loads the thumbnail through Glide behind a shimmer placeholder
 * and attaches click listeners. selectedPosition decides which radio starts checked, and each
 * bound radio is also appended to selectedViews.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.supercharge.shimmerlayout.ShimmerLayout;


import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.bumptech.glide.RequestBuilder;

/** @noinspection DataFlowIssue*/
public final class BasemapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each inner list is read by index: element 1 is the name, 2 the synopsis and 3 the thumbnail
     * path; element 0 is not read here.
     */
    public final List<List<String>> items;

    public final Context context;
    /**
     * Gets one add per onBindViewHolder call, so rebinding a row appends its radio again.
     */
    public final ArrayList selectedViews;
    public BasemapClickCallback clickListener;
    /**
     * Only read during binding, so changing it affects rows only when they are bound again.
     */
    public int selectedPosition;

    public BasemapAdapter(ArrayList items, int selectedPosition, Context context) {
        this.items = items;
        this.context = context;
        selectedViews = new ArrayList();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only hands a
        // holder back to the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        MapViewHolder holder = (MapViewHolder) viewHolder;
        selectedViews.add(holder.radio);

        CharSequence textView3Text;
        // Position 7 gets a fixed red title, and its synopsis wraps element 2 in HTML with a red
        // line above it and four non-breaking spaces of indent.
        if (position == 7) {
            holder.nameText.setText("更多图源...");
            holder.nameText.setTextColor(Color.RED);
            textView3Text = Html.fromHtml("<font color='#FB0000'>点击获取更多图源</font><br><font color='#4B4B4B'>&nbsp;&nbsp;&nbsp;&nbsp;" + items.get(position).get(2) + "</font>", Html.FROM_HTML_MODE_COMPACT);
        } else {
            holder.nameText.setText(items.get(position).get(1));
            textView3Text = items.get(position).get(2);
        }
        holder.synopsisText.setText(textView3Text);

        ShimmerLayout shimmerLayout = holder.placeholder;
        shimmerLayout.setShimmerColor(0x55FFFFFF);
        shimmerLayout.setShimmerAngle(0);
        shimmerLayout.startShimmerAnimation();

        // Element 3 is trimmed and appended to a fixed host, e.g. " /a.png " becomes host +
        // "/a.png".
        String url = "http://www.tiles.example" + StringsKt.trim((CharSequence) items.get(position).get(3)).toString();
        
        RequestBuilder builder = (RequestBuilder) Glide.with(context).load(url).centerCrop();
        RequestBuilder withOptions = (RequestBuilder) builder.placeholder(R.drawable.ic_baseline_placeholder_24);

        // The load listener is given this row's holder.
        withOptions = withOptions.listener(new ImageLoadHandler(1, holder));
        RoundedImageView thumb = holder.thumbnail;
        withOptions.into(thumb);

        // Set on every bind so that a holder's radio always matches selectedPosition, whatever
        // state it had before.
        holder.radio.setChecked(position == selectedPosition);

        // The thumbnail and the synopsis share one listener class, told apart by the last argument
        // (0 or 1); the radio uses a different constructor.
        thumb.setOnClickListener(new AdapterClickListener(this, viewHolder, position, 0));
        holder.synopsisText.setOnClickListener(new AdapterClickListener(this, viewHolder, position, 1));
        holder.radio.setOnClickListener(new AdapterClickListener(this, position, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectionbasemap_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new MapViewHolder(inflate);
    }
}
