/*
 * Caches the views of one users_login_item row, so that binding can set the avatar, name, payment,
 * serial, login time, expiration and phone brand without repeated lookups.
 */
package app.users.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class UserViewHolder extends RecyclerView.ViewHolder {
	
	public final ImageButton avatarButton;
	public final TextView nameView;
	public final TextView payTypeView;
	public final TextView serialView;
	public final TextView loginTimeView;
	public final TextView expirationView;
	public final TextView phoneBrandView;
	
	public UserViewHolder(View itemView) {
		// The lookups run once per holder. RecyclerView then reuses the holder for other
		// positions, so a binder has to set each view's text and color on every bind.
		super(itemView);
		avatarButton = (ImageButton) itemView.findViewById(R.id.userImg);
		nameView = (TextView) itemView.findViewById(R.id.user_name);
		payTypeView = (TextView) itemView.findViewById(R.id.user_pay_type);
		serialView = (TextView) itemView.findViewById(R.id.user_Serial_number);
		loginTimeView = (TextView) itemView.findViewById(R.id.user_loginTime);
		expirationView = (TextView) itemView.findViewById(R.id.user_expiration_date);
		phoneBrandView = (TextView) itemView.findViewById(R.id.user_phone_brand);
	}
}
