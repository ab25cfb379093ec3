/*
 * Handles clicks on rows of a map data source list. mode chooses a MainActivity host (0) or a
 * SettingsActivity host (any other value). Each row in items is a List whose element 3 holds an
 * image URL and whose element 2 holds a description. itemType 0 opens the URL in a photo view,
 * itemType 1 on index 7 starts a MapTask on a worker thread, and itemType 2 records the row index
 * as a string in the shared state reference. In mode 0, itemType 1 on any other row shows the
 * description in a dialog instead.
 */
package app.ui;

import android.view.LayoutInflater;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.text.StringsKt;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;
import com.raldetro.app.SettingsActivity;
import com.raldetro.app.gis_tools.DidianWebPhotoView;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

public final class MapDataActionHandler implements BasemapClickCallback {
   public final  AppCompatActivity activity;
   public final  ArrayList items;
   /**
    * state is a Ref.ObjectRef passed in by the creator, so a selection written here is visible to
    * any code holding the same reference.
    */
   public final  Ref.ObjectRef state;
   public final  RecyclerView recyclerView;
   /**
    * Mode 0 casts activity to MainActivity and every other value casts it to SettingsActivity; a
    * host of the wrong type throws ClassCastException on click.
    */
   public final  int mode;

   public MapDataActionHandler(AppCompatActivity dataActivity, ArrayList arrayList, Ref.ObjectRef objectRef1, RecyclerView rv, int mode) {
      super();
      this.mode = mode;
      this.activity = dataActivity;
      this.items = arrayList;
      this.state = objectRef1;
      this.recyclerView = rv;
   }

   /**
    * index selects the row in items and, for itemType 1, whether the MapTask path runs. itemType
    * values other than 0 to 2 return with no effect.
    */
   public final void onItemClick(LinearLayout view, int index, int itemType) {
      int mode=this.mode;
      final AppCompatActivity holder= this.activity;
      final Ref.ObjectRef state= this.state;
      final ArrayList items=   this.items;
      final RecyclerView recyclerView= this.recyclerView;

      if(mode==0){
         Intrinsics.checkNotNullParameter(view, "view");

         Intent intent;
         MapTask mapTask;
         Thread workerThread;
         View descriptionView;
         AlertDialog.Builder builder;
         TextView descriptionText;
         switch (itemType) {
            case 0:
               intent = new Intent((MainActivity) holder, DidianWebPhotoView.class);
               // The URL is trimmed before it is passed, so spaces around it in the row data do
               // not reach the viewer.
               intent.putExtra("image_url", StringsKt.trim((String) ((List)items.get(index)).get(3)).toString());
               ((MainActivity) holder).startActivity(intent);
               break;
            case 1:
               if (index == 7) {
                  // MapTask gets code 3 here and code 4 in the settings branch, so the same row
                  // starts the task differently for each host.
                  mapTask=new MapTask((MainActivity) holder,items, recyclerView,3);
                  workerThread=new Thread(mapTask::invoke);
                  workerThread.start();
               } else {
                  descriptionView=LayoutInflater.from((MainActivity) holder).inflate(R.layout.map_data_source_miaoshu, (ViewGroup)null, false);
                  descriptionText=descriptionView.findViewById(R.id.mapDataMiaoShu);
                  descriptionText.setText((CharSequence)((List)items.get(index)).get(2));
                  builder= new AlertDialog.Builder((MainActivity) holder);
                  builder.setTitle((CharSequence)"描述");
                  builder.setView(descriptionView);
                  builder.create();
                  // The close button has a null listener, so tapping it only dismisses the dialog.
                  builder.setPositiveButton((CharSequence)"关闭", (DialogInterface.OnClickListener)null);
                  builder.show();
               }
               break;
            case 2:
               // state.element changes only when the index differs from the row chosen so far, compared as
               // strings. Control then falls through to default and returns.
               if (!Intrinsics.areEqual(state.element, String.valueOf(index))) {
                  state.element = String.valueOf(index);
               }
            default:
               return;
         }
      }else{
         Intrinsics.checkNotNullParameter(view, "view");

         Intent intent;
         MapTask mapTask;
         Thread workerThread;
         switch (itemType) {
            case 0:
               intent = new Intent((SettingsActivity) holder, DidianWebPhotoView.class);
               intent.putExtra("image_url", StringsKt.trim((String) ((List)items.get(index)).get(3)).toString());
               ((SettingsActivity) holder).startActivity(intent);
               break;
            case 1:
               // Other rows with itemType 1 do nothing in this mode, while the main activity
               // branch shows a description dialog for them.
               if (index == 7) {
                  mapTask=new MapTask((SettingsActivity) holder,items, recyclerView,4);
                  workerThread=new Thread(mapTask::invoke);
                  workerThread.start();
               }
               break;
            case 2:
               // Unlike the main branch, this sets state.element without comparing against the current
               // selection.
               state.element = String.valueOf(index);
            default:
               return;
         }
      }
   }

}
