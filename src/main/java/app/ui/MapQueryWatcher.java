/*
 * Starts a map-name lookup each time the search text changes. afterTextChanged builds a query URL
 * from the current text, tags the RecyclerView with it and runs a MapTask for that URL on a new
 * thread. The two other TextWatcher callbacks do nothing.
 */
package app.ui;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.MainActivity;

public final class MapQueryWatcher implements TextWatcher {
    public final EditText input;
    public final MainActivity activity;
    public final RecyclerView recyclerView;

    public MapQueryWatcher(EditText editText, MainActivity mainActivity, RecyclerView recyclerView) {
        this.input = editText;
        this.activity = mainActivity;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        EditText input = this.input;
        // Empty text starts no query, and the RecyclerView is left untouched here.
        if (input.getText().toString().length() != 0) {
            // the map name is encoded so it cannot alter the query string
            String url = "http://maps.example/data_resources/standard_map_query.php?mapname=" + Uri.encode(input.getText().toString());
            MapTask mapTask = new MapTask(url, this.activity, this.recyclerView, 1, 0);
            // The tag is set before the thread starts. Each change starts its own thread and
            // replaces the tag, so the tag always holds the URL of the newest query.
            this.recyclerView.setTag(url);
            new Thread(mapTask::invoke).start();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
