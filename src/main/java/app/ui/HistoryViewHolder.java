/*
 * Holds the type, content and time TextViews of one history row, looked up once per inflated view
 * so that binding needs no further lookups.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView typeView;
    public final TextView contentView;
    public final TextView timeView;

    public HistoryViewHolder(View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(R.id.mqttHistoryMessageType);
        // Each cast throws ClassCastException if the layout puts a different view type under that
        // id.
        this.typeView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.mqttHistoryMessageContent);
        this.contentView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.mqttHistoryTime);
        this.timeView = (TextView) findViewById3;
    }
}
