/*
 * Adds a tapped online friend to a growing list of picked people and shows their names in a text
 * view. Each pick is kept in selections as a JSON array string holding the user id and the name.
 * selectionLabels supplies the friend at the tapped position.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.gis.ui.LayoutItemListener;
import app.gis.ui.OnlineFriend;

public final class SelectionTextUpdater implements LayoutItemListener {
   public final List selections;
   public final ArrayList selectionLabels;
   public final TextView textView;

   public SelectionTextUpdater(ArrayList selections, ArrayList selectionLabels, TextView textView) {
      this.selections = selections;
      this.selectionLabels = selectionLabels;
      this.textView = textView;
   }

   @Override
   public void onItemClick(LinearLayout linearLayout, int position) {
      try {
         // ids collects the first element of each stored entry as a String, for the duplicate
         // check below.
         ArrayList ids = new ArrayList<>();
         List selections = this.selections;
         for (String selection : (List<String>) selections) {
            ids.add(new JSONArray(selection).get(0).toString());
         }
         ArrayList selectionLabels = this.selectionLabels;
         // id and name are escaped by JSONArray, so the entry always parses back below.
         String entry = new JSONArray().put(String.valueOf(((OnlineFriend) selectionLabels.get(position)).userId)).put(String.valueOf(((OnlineFriend) selectionLabels.get(position)).name)).toString();
         // A friend who is already picked leaves both the list and the text unchanged. Example:
         // with the entry ["1","x"] stored, a tap on friend 2 named y adds ["2","y"] and sets the
         // text to "x,y,", trailing comma included.
         if (!ids.contains(((OnlineFriend) selectionLabels.get(position)).userId)) {
            selections.add(entry);
            String text = "";
            for (String item : (List<String>) selections) {
               JSONArray array = new JSONArray(item);
               text = new StringBuilder(text).append(array.get(1)).append(',').toString();
            }
            textView.setText(text);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked JSON exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
