/*
 * Binds a JSON array of user records to RecyclerView rows, newest first, all of one view type held
 * by UserViewHolder. Each bind parses the entry, loads the avatar with Glide and fills the text
 * views. It colors the login time, payment and expiration by comparing their date parts with
 * todayText or with the class-load moment. Clicks go to a ClickDispatcher with code 18, and long
 * presses go to UserItemLongClickListener. Parse and JSON errors are wrapped in RuntimeException.
 */
package app.users.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.raldetro.app.R;
import com.raldetro.app.usersstat.UsersList;

import app.ui.ClickDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public final JSONArray users;
	public final String todayText;
	public final Context context;
	public UserInfoDialog infoDialog;
	
	/**
	 * Captured once when the class loads, including the time of day, so it does not advance while
	 * the process keeps running.
	 */
	public static final Date TODAY = Calendar.getInstance().getTime();
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	public UsersAdapter(JSONArray array, String today, UsersList usersList) {
		users = array;
		todayText = today;
		context = usersList;
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View inflate = View.inflate(context, R.layout.users_login_item, null);
		return new UserViewHolder(inflate);
	}
	
	@Override
	public final int getItemCount() {
		return users.length();
	}
	
	@Override
	public final int getItemViewType(int position) {
		return 2;
	}
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		UserViewHolder viewHolder = (UserViewHolder) holder;
		
		JSONObject jsonObject;
		String t;
		String u;
		
		try {
			// Newest entries first: items are read from the end of the array
			jsonObject = new JSONObject(users.get(users.length() - position - 1).toString());
			t = jsonObject.getString("user_login_time");
			
			// The login time must match yyyy-MM-dd HH:mm:ss, or parse throws ParseException.
			Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t);
			SimpleDateFormat simpleDateFormat = DATE_FORMAT;
			simpleDateFormat.format(parse);
			String format2 = simpleDateFormat.format(TODAY).trim();
			
			// Compares the class-load date with todayText, so every row gets the same choice here;
			// the login-time color is set again further below.
			if (format2.equals(todayText)) {
				viewHolder.loginTimeView.setTextColor(Color.RED);
				
			} else {
				viewHolder.loginTimeView.setTextColor(Color.BLACK);
			}
			if (jsonObject.getString("user_amount_time").equals("null")) {
				
				viewHolder.payTypeView.setText("");
				
			} else {
				u = jsonObject.getString("user_amount_time");
				// Only the text before the first space is compared with todayText. A match shows
				// red and anything else shows blue.
				String[] strArr = u.split(" ");
				if (Objects.equals(strArr[0], todayText)) {
					viewHolder.payTypeView.setTextColor(Color.RED);
					
				} else {
					viewHolder.payTypeView.setTextColor(Color.BLUE);
				}
				viewHolder.payTypeView.setText(jsonObject.getString("user_funding_category"));
			}
		} catch (ParseException | JSONException e) {
			throw new RuntimeException(e);
		}
		
		try {
			RequestBuilder request = Glide.with(context).load(jsonObject.getString("user_haed_url").trim());
			request.into(viewHolder.avatarButton);
			viewHolder.nameView.setText(jsonObject.getString("user_nick_name"));
			viewHolder.serialView.setText(jsonObject.getString("Id"));
			
			// Show only the time part of the login timestamp
			if (!t.isEmpty()) {
				
				String[] parts = t.split(" ");
				if (parts.length > 1) {
					t = parts[parts.length - 1];
				}
			}
			// Overrides the earlier color. It is red only when the date part of user_initial_date
			// equals todayText, and blue when it differs or is the text "null".
			if (jsonObject.getString("user_initial_date").equals("null") || !Objects.equals(jsonObject.getString(
				"user_initial_date").split(" ")[0], todayText)) {
				viewHolder.loginTimeView.setTextColor(Color.BLUE);
				
			} else {
				viewHolder.loginTimeView.setTextColor(Color.RED);
			}
			viewHolder.loginTimeView.setText(t);
			String string = jsonObject.getString("user_expiration_date");
			
			viewHolder.expirationView.setText(string);
			// The string must be yyyy-MM-dd. It parses to midnight, so an expiration equal to
			// today's date falls before TODAY and takes the second packed ARGB color. Only later
			// dates take the first.
			if (TODAY.compareTo(DATE_FORMAT.parse(string)) < 0) {
				viewHolder.expirationView.setTextColor(-16777216);
				
			} else {
				viewHolder.expirationView.setTextColor(-65281);
			}
			viewHolder.phoneBrandView.setText(jsonObject.getString("user_phone_brand"));
			// Listeners are replaced on every bind, so a recycled row does not keep handlers bound
			// to an earlier entry.
			viewHolder.itemView.setOnClickListener(new ClickDispatcher(18, this, viewHolder));
			viewHolder.itemView.setOnLongClickListener(new UserItemLongClickListener(this, viewHolder, jsonObject));
			
		} catch (ParseException | JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
