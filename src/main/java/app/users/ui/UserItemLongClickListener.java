/*
 * Handles a long press on a user row by querying the holder's layout position and returning true,
 * which marks the long press as consumed.
 */
package app.users.ui;

import android.view.View;

import org.json.JSONObject;

public final class UserItemLongClickListener implements View.OnLongClickListener {

	public final UsersAdapter adapter;
	public final UserViewHolder holder;

	public UserItemLongClickListener(UsersAdapter adapter, UserViewHolder usVh, JSONObject serialID) {
		this.adapter = adapter;
		this.holder = usVh;
	}

	@Override
	public final boolean onLongClick(View view) {
		holder.getLayoutPosition();
		return true;
	}

}
