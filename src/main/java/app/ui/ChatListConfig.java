/*
 * Groups a recycler view, the main activity and a data list into one object of final references;
 * it does no work of its own.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.MainActivity;

import java.util.ArrayList;

public final class ChatListConfig {
   public final MainActivity activity;
   public final ArrayList list;
   public final RecyclerView recyclerView;

   public ChatListConfig(RecyclerView recyclerView, MainActivity activity, ArrayList data) {
      super();
      this.list = data;
      this.activity = activity;
      this.recyclerView = recyclerView;
   }
}
