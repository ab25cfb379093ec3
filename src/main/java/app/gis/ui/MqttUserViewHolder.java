/*
 * Caches the five child views of one user row: avatar, nickname, status code, notes and the entry
 * layout. A RecyclerView adapter binds these without looking them up again. Every lookup is
 * null-checked before its cast, so the row layout must contain all five ids or construction
 * throws.
 */
package app.gis.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import kotlin.jvm.internal.Intrinsics;

public final class MqttUserViewHolder extends RecyclerView.ViewHolder {
   public final RoundedImageView avatarImage;
   public final TextView nickNameView;
   public final TextView statusCodeView;
   public final TextView notesView;
   public final LinearLayout entryLayout;

   public MqttUserViewHolder(View view) {
      super(view);
      // Each lookup is independent of the others. Each result is cast to the type this holder
      // expects for that id, so a view of another type under that id throws ClassCastException
      // here.
      View child = view.findViewById(R.id.mqttUserImg);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.avatarImage = (RoundedImageView)child;
      child = view.findViewById(R.id.mqttUserNickName);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.nickNameView = (TextView)child;
      child = view.findViewById(R.id.mqttUserStatusCode);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.statusCodeView = (TextView)child;
      child = view.findViewById(R.id.mqttUserNotes);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.notesView = (TextView)child;
      child = view.findViewById(R.id.userEntry_layout);
      Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
      this.entryLayout = (LinearLayout)child;
   }
}
