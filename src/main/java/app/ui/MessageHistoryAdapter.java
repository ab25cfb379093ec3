/*
 * A RecyclerView adapter that shows a list of ExportInfo records as message-history rows.
 * onCreateViewHolder inflates the row layout into a HistoryViewHolder, and onBindViewHolder fills
 * it in. The title is shown as the type and also chooses how the content text is built and which
 * color the type gets. The time has its <br> tags turned into newlines, and a click listener that
 * carries the position is attached. Items are read from the list passed to the constructor, so
 * changes to that list appear after the adapter is notified.
 */
package app.ui;

import kotlin.text.StringsKt;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gis.ui.ExportInfo;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.List;
import java.util.Objects;

public final class MessageHistoryAdapter extends RecyclerView.Adapter {
    public GraphicSelectListener listener;
    /**
     * The list is kept by reference, and the adapter reads it on every count and bind.
     */
    public final List items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        String str = ((ExportInfo) items.get(i)).title;
        historyViewHolder.typeView.setText(str);
        String type = ((ExportInfo) items.get(i)).title;
        // A null or unrecognised title leaves the content text and the type color untouched, so a
        // recycled row keeps what it showed before.
        if (type != null) {
            // Switches on the hash codes of the known message types.
            int hashCode = type.hashCode();
            TextView textView = historyViewHolder.contentView;
            TextView textView2 = historyViewHolder.typeView;
            // Each case checks equals as well, because a different string can share the same hash
            // code.
            switch (hashCode) {
                case 2571565:
                    if (type.equals("TEXT")) {
                        textView2.setTextColor(Color.rgb(75, 75, 75));
                        // TEXT rows wrap fileName and mimeType in two different font colors,
                        // joined by a full-width colon. For example, fileName 'A' and mimeType
                        // 'hi' render as 'A：hi'.
                        String format = "<font color='#FF5722'>" + ((ExportInfo) items.get(i)).fileName + "：</font><font color='#FF4B4B4B'>" + ((ExportInfo) items.get(i)).mimeType + "</font>";
                        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
                        Spanned spannedText = Html.fromHtml(format, 0);
                        Objects.requireNonNull(spannedText);
                        CharSequence charSequence = spannedText;
                        textView.setText(charSequence);
                        break;
                    }
                    break;
                case 998325960:
                    if (type.equals("GRAPHIC")) {
                        textView2.setTextColor(Color.rgb(255, 152, 72));
                        StringBuilder sb = new StringBuilder();
                        sb.append(((ExportInfo) items.get(i)).fileName);
                        // GRAPHIC rows show fileName, a fixed label and then the description as
                        // plain text. A null description is appended as the text 'null'.
                        sb.append(":发来的图形,备注:");
                        String str5 = ((ExportInfo) items.get(i)).description;
                        String text2 = sb.append(str5).toString();
                        textView.setText(text2);
                        break;
                    }
                    break;
                case 2079338417:
                    if (type.equals("FOLLOW")) {
                        textView2.setTextColor(Color.rgb(255, 152, 72));
                        StringBuilder sb3 = new StringBuilder();
                        String str3 = ((ExportInfo) items.get(i)).fileName;
                        sb3.append(str3);
                        String mimeType = ((ExportInfo) items.get(i)).mimeType;
                        // FOLLOW and SYNCFOLLOW build the same text with an ASCII colon, for
                        // example 'A:hi'.
                        sb3.append(':');
                        sb3.append(mimeType);
                        String str4 = sb3.toString();
                        textView.setText(str4);
                        break;
                    }
                    break;
                case -1167613428:
                    if (type.equals("SYNCFOLLOW")) {
                        textView2.setTextColor(Color.rgb(255, 152, 72));
                        StringBuilder sb4 = new StringBuilder();
                        String str6 = ((ExportInfo) items.get(i)).fileName;
                        sb4.append(str6);
                        String mimeType5 = ((ExportInfo) items.get(i)).mimeType;
                        sb4.append(':');
                        sb4.append(mimeType5);
                        String str7 = sb4.toString();
                        textView.setText(str7);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        String time = ((ExportInfo) items.get(i)).time;
        // The replacement is literal and case-sensitive, so 'a<br>b' becomes 'a' and 'b' on two
        // lines, while '<BR>' is left as it is.
        String replace = StringsKt.replace(time, "<br>", "\n", false);
        historyViewHolder.timeView.setText(replace);
        // A new listener is set on every bind and replaces the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, historyViewHolder, i, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only for its layout params.
        View inflate = from.inflate(R.layout.mqtt_chat_history_graphic_item, parent, false);
        return new HistoryViewHolder(inflate);
    }

    public MessageHistoryAdapter(List items, MainActivity activity) {
        this.items = items;
    }
}
