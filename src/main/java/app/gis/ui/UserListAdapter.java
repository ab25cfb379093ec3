/*
 * A RecyclerView adapter that shows one row per OnlineFriend in userList, with avatar, online
 * state, name and label. onCreateViewHolder inflates the same row layout into a UserViewHolder.
 * onBindViewHolder then fills that holder from the list entry at its position and attaches a click
 * listener.
 */
package app.gis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.ArrayList;

import app.ui.ItemClickListener;
import app.ui.PanelHolder;
import kotlin.jvm.internal.Intrinsics;

public final class UserListAdapter extends RecyclerView.Adapter {
    public PanelHolder panelHolder;
    public ArrayList userList;
    public final Context context;

    public UserListAdapter(ArrayList arrayList, MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(arrayList, "userList");
        this.userList = arrayList;
        this.context = mainActivity;
    }

    @Override
    public final int getItemCount() {
        return this.userList.size();
    }

    /**
     * Returning the position makes every row its own view type, and RecyclerView pools holders per
     * view type, so a holder is only reused for the same position.
     */
    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder only creates UserViewHolder instances. Glide
        // then loads avatarUrl into userImg, center-cropped, and shows the placeholder until the
        // image arrives.
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(((OnlineFriend) this.userList.get(i)).avatarUrl).centerCrop()).placeholder(R.drawable.ic_baseline_placeholder_24)).into(userViewHolder.userImg);
        // A state of 0 shows 离线 (offline) in color -65536; any other value shows 在线 (online)
        // without touching the text color.
        if (((OnlineFriend) this.userList.get(i)).state == 0) {
            userViewHolder.userStatusCode.setText("离线");
            userViewHolder.userStatusCode.setTextColor(-65536);
        } else {
            userViewHolder.userStatusCode.setText("在线");
        }
        userViewHolder.userNickName.setText(((OnlineFriend) this.userList.get(i)).name);
        userViewHolder.userNotes.setText(((OnlineFriend) this.userList.get(i)).label);
        // The listener receives the adapter, the holder, the bound position and the fixed id 4.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, i, 4));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mqtt_alluser_online_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new UserViewHolder(inflate);
    }
}
