/*
 * Zero-argument Kotlin function that hands out a piece of the SaveFileDel screen's view binding,
 * chosen by the kind given at construction. Kind 0 inflates a new SaveFileDelBinding from the
 * screen's layout inflater on every call. Kinds 1 and 2 return the fileDir text view and the
 * delFileRecycler list from the screen's current binding, and kind 3 and all other kinds go
 * through getNavButton.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.SaveFileDel;

import k4.SaveFileDelBinding;

public final class SaveFileViewProvider extends Lambda implements Function0 {
    public final int kind;
    public final SaveFileDel screen;

    public SaveFileViewProvider(SaveFileDel saveFileDel, int i) {
        super(0);
        this.kind = i;
        this.screen = saveFileDel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SaveFileDelBinding.inflate(this.screen.getLayoutInflater());
            case 1:
                TextView textView = this.screen.getBinding().fileDir;
                return textView;
            case 2:
                RecyclerView recyclerView = this.screen.getBinding().delFileRecycler;
                return recyclerView;
            case 3:
                return getNavButton();
            default:
                return getNavButton();
        }
    }

    /**
     * Returns ButReturn for kind 3 and superiordir for any other kind.
     */
    public final ImageButton getNavButton() {
        switch (this.kind) {
            case 3:
                ImageButton imageButton = this.screen.getBinding().ButReturn;
                return imageButton;
            default:
                ImageButton imageButton2 = this.screen.getBinding().superiordir;
                return imageButton2;
        }
    }
}
