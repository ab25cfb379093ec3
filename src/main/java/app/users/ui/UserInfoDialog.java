/*
 * Shows an alert dialog with the details of one user entry, using the UsersList it was built with
 * as the context. showUserInfo maps a list position to an array index counted from the end. It
 * re-parses that element as a JSON object and fills the text views of an inflated layout from
 * named fields, adding a suffix to the login count. The dialog is shown cancelable with a fixed
 * title. A missing key or an out-of-range position raises JSONException, which is rethrown
 * unchanged, so the caller gets the checked exception even though the method declares none.
 */
package app.users.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldetro.app.R;
import com.raldetro.app.usersstat.UsersList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserInfoDialog {
	
	public final JSONArray array;
	public final UsersList list;
	
	public UserInfoDialog(JSONArray array, UsersList list) {
		this.array = array;
		this.list = list;
	}
	
	public final void showUserInfo(int itemPosition) {
		try {
			UsersList usersList = this.list;
			// Items are shown newest first, so positions count from the end of the array
			JSONObject jSONObject = new JSONObject(this.array.get(this.array.length() - itemPosition - 1).toString());
			AlertDialog.Builder builder = new AlertDialog.Builder(usersList);
			// Inflated with a null parent, so the root layout params from XML are not applied;
			// setView hosts the result below.
			View inflate = LayoutInflater.from(usersList).inflate(R.layout.didian_login_user_info, null, false);
			((TextView) inflate.findViewById(R.id.userLoginName)).setText(jSONObject.getString("user_nick_name"));
			((TextView) inflate.findViewById(R.id.userNumber)).setText(jSONObject.getString("Id"));
			((TextView) inflate.findViewById(R.id.userLoginID)).setText(jSONObject.getString("user_id"));
			((TextView) inflate.findViewById(R.id.userGrade)).setText(jSONObject.getString("user_grade"));
			((TextView) inflate.findViewById(R.id.userLoginCount)).setText(jSONObject.getString("user_login_count"));
			((TextView) inflate.findViewById(R.id.userVersionName)).setText(jSONObject.getString("user_version_name"));
			((TextView) inflate.findViewById(R.id.userSignType)).setText(jSONObject.getString("user_sign_type"));
			((TextView) inflate.findViewById(R.id.userLoginTime)).setText(jSONObject.getString("user_login_time"));
			((TextView) inflate.findViewById(R.id.userLoginNumber)).setText(new StringBuilder().append(jSONObject.getString("user_login_number")).append("次").toString());
			((TextView) inflate.findViewById(R.id.userExpirationDate)).setText(jSONObject.getString("user_expiration_date"));
			((TextView) inflate.findViewById(R.id.userAmount)).setText(jSONObject.getString("user_amount"));
			((TextView) inflate.findViewById(R.id.userAmountTime)).setText(jSONObject.getString("user_amount_time"));
			((TextView) inflate.findViewById(R.id.userFundingCategory)).setText(jSONObject.getString("user_funding_category"));
			((TextView) inflate.findViewById(R.id.userTotalAmount)).setText(jSONObject.getString("user_total_amount"));
			((TextView) inflate.findViewById(R.id.userPhoneBrand)).setText(jSONObject.getString("user_phone_brand"));
			((TextView) inflate.findViewById(R.id.userNotes)).setText(jSONObject.getString("user_notes"));
			builder.setTitle("用户信息");
			builder.setView(inflate);
			builder.setCancelable(true);
			builder.create();
			// show builds and displays the dialog from the builder's current state, so it must
			// come after setView and setTitle for the filled layout to appear.
			builder.show();
		} catch (Throwable thrown) {
			// Catches the checked JSONException from get and getString, and any runtime failure
			// while building the dialog.
			throw sneakyThrow(thrown);
		}
	}
	
	// Rethrows a checked exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
