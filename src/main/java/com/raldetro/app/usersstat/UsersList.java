package com.raldetro.app.usersstat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.handler.Holder;

import app.ui.ClickDispatcher;
import app.ui.MapTask;

import com.esri.arcgisruntime.internal.security.ViewClickListener;
import com.raldetro.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Admin screen with the users who logged in on one day: the list (UsersAdapter, newest first), a
 * summary of new, active and funded users, and a search by user id (the user to look up). The main
 * screen opens it only for a signed-in user and otherwise asks for an administrator's sign-in
 * (MainActionListener 18).
 */
public final class UsersList extends Holder {

    /**
     * Today as yyyy-MM-dd. The tally in ActivityResponseCallback compares the users' dates with it.
     */
    public String currentDate;
    /**
     * The day shown, passed to the adapter to colour today's entries.
     */
    public String todayText;
    /**
     * The day the search asks for.
     */
    public String searchScope;
    /**
     * The last user id searched for; empty lists every user of the day.
     */
    public String searchText = "";
    public TextView summaryText;
    /**
     * Shown while a request runs; DialogOrToastTask dismisses it when the answer has come.
     */
    public Dialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        todayText = currentDate;
        searchScope = currentDate;
        summaryText = findViewById(R.id.usersList_summary);
        ((TextView) findViewById(R.id.usersList_date)).setText(currentDate);
        ImageButton back = findViewById(R.id.usersList_But_back);
        back.setOnClickListener(new ViewClickListener(13, this));
        EditText search = findViewById(R.id.usersList_search);
        Button searchButton = findViewById(R.id.usersList_searchButton);
        searchButton.setOnClickListener(new ClickDispatcher(17, search, this));

        View loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        loadingDialog = new Dialog(this);
        ((TextView) loadingView.findViewById(R.id.tipTextView)).setText("加载中...");
        loadingDialog.setContentView(loadingView);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        searchUsers(searchScope, searchText);
    }

    /**
     * Asks the server for the users of day whose id matches userId (empty: all of them), off the
     * UI thread. The answer goes to ActivityResponseCallback mode 3, which fills the list.
     */
    public final void searchUsers(String day, String userId) {
        MapTask task = new MapTask(day, userId, this, 5);
        new Thread(task::invoke).start();
    }
}
