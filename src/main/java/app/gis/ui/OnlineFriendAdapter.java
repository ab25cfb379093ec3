/*
 * Shows online friends and groups as list rows with an avatar, an online or offline status, a
 * nickname and a note. Each bind reads one OnlineFriend from the list, loads its avatar through
 * Glide, and picks the note from either the friend's label or, for group ids, the app's nickname.
 * The layout's default status color is saved when a holder is created and restored for online
 * rows. Row taps go to an ItemClickListener built with mode 5.
 */
package app.gis.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.raldetro.app.R;

import app.ui.AppInstanceProvider;
import app.ui.ItemClickListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineFriendAdapter extends RecyclerView.Adapter {
    public final ArrayList friends;
    public final Context context;
    public LayoutItemListener listener;
    /**
     * Saved from each new row before any bind changes its color, so it holds the layout's default
     * status colors; online rows reset to it, which undoes the offline color when a holder is
     * rebound.
     */
    private ColorStateList statusDefaultColors;

    public OnlineFriendAdapter(@NonNull ArrayList friends, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.friends = friends;
        this.context = context;
    }

    public final void setListener(LayoutItemListener layoutItemListener) {
        this.listener = layoutItemListener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mqtt_online_friend_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        MqttUserViewHolder created = new MqttUserViewHolder(view);
        statusDefaultColors = created.statusCodeView.getTextColors();
        return created;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the same position;
        // the layout inflated does not depend on the type.
        return position;
    }

    public int getItemCount() {
        return friends.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        MqttUserViewHolder vh = (MqttUserViewHolder) holder;
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(((OnlineFriend) friends.get(position)).avatarUrl)
                .centerCrop())
                .placeholder(R.drawable.ic_baseline_placeholder_24))
                .into(vh.avatarImage);
        if (((OnlineFriend) friends.get(position)).state == 0) {
            vh.statusCodeView.setText("离线");
            vh.statusCodeView.setTextColor(-65536);
        } else {
            // Any state other than 0 counts as online.
            vh.statusCodeView.setText("在线");
            if (statusDefaultColors != null) {
                vh.statusCodeView.setTextColor(statusDefaultColors);
            }
        }
        String userName = ((OnlineFriend) friends.get(position)).name;
        vh.nickNameView.setText(userName);
        // user ids starting with "mySync" stand for groups
        String syncLabel = "";
        String username = ((OnlineFriend) friends.get(position)).userId;
        // Throws if userId is null, so every friend in the list must have one.
        Intrinsics.checkNotNullExpressionValue(username, "userId");
        // The first six characters are compared; a userId shorter than six characters is
        // compared whole.
        String onlineUser = username.length() >= 6 ? username.substring(0, 6) : username;
        Intrinsics.checkNotNullExpressionValue(onlineUser, "substring(...)");
        boolean bl2 = Intrinsics.areEqual(onlineUser, "mySync");
        // A group row shows 活跃群组 only when its id equals the app's nickname and is blank
        // otherwise; other users show their own label.
        if (bl2) {
            syncLabel = "";
            if (Intrinsics.areEqual(AppInstanceProvider.getApplication().nickname,
                                    ((OnlineFriend) friends.get(position)).userId)) {
                syncLabel = "活跃群组";
            }
        } else {
            syncLabel = ((OnlineFriend) friends.get(position)).label;
        }
        vh.notesView.setText(syncLabel);
        // A new listener is attached on every bind, given this adapter, the holder and the
        // position.
        ItemClickListener itemClickListener = new ItemClickListener(this, holder, position, 5);
        holder.itemView.setOnClickListener(itemClickListener);
    }
}
