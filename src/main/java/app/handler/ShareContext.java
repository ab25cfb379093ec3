package app.handler;

import android.app.Activity;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import app.tips.TipManager;

/**
 * The app's small multi-purpose handler. Built with an activity it carries that activity through
 * the sign-in calls (activity and context are the same screen). Built as (kind, target) it is one
 * of these callbacks, chosen by kind:
 * 7: cell click in an attribute table (target: its TableData): handled like a click on the row;
 * 20: keyboard height from TipManager (target: the TipManager): lifts the anchored input panel so
 * that it stays above the keyboard.
 */
public final class ShareContext implements TableData.OnItemClickListener<Object>, TipManager.HeightCallback {
    public final int kind;
    public final Object activity;
    public final Object context;
    public final Object target;

    public ShareContext(Activity activity) {
        this.kind = -1;
        this.activity = activity;
        this.context = activity;
        this.target = null;
    }

    public ShareContext(int kind, Object target) {
        this.kind = kind;
        this.activity = null;
        this.context = null;
        this.target = target;
    }

    @Override
    public void onClick(Column<Object> column, String value, Object t, int col, int row) {
        if (kind == 7) {
            TableData.OnRowClickListener<Object> rowListener = ((TableData<Object>) target).getOnRowClickListener();
            if (rowListener != null) {
                rowListener.onClick(column, t, col, row);
            }
        }
    }

    @Override
    public void onHeightChanged(int height) {
        if (kind != 20) {
            return;
        }
        TipManager manager = (TipManager) target;
        View anchor = TipManager.anchorView;
        if (!manager.isShowing || anchor == null) {
            return;
        }
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        int overlap = manager.anchorY + anchor.getHeight() - (screenHeight - height);
        anchor.setTranslationY(height > 0 && overlap > 0 ? -overlap : 0f);
    }
}
