/*
 * Supplies one part of a SendFile screen on each invoke(), picked by variant. Variant 0 inflates a
 * fresh SendFileBinding with the screen's layout inflater, 1 gives the fileDir text view and 2 the
 * delFileRecycler list. Variant 3 gives the ButReturn button, and any other value gives the
 * superiordir button.
 */
package app.gis.ui;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.gis_tools.SendFile;

import databinding.SendFileBinding;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Returns a view or binding of the SendFile screen, chosen by variant, each time invoke() is called.
 */
public final class SendFileViewGetter extends Lambda implements Function0 {
    public final int variant;
    public final SendFile file;

    public SendFileViewGetter(SendFile sendFile, int variant) {
        super(0);
        this.variant = variant;
        this.file = sendFile;
    }

    @Override
    public final Object invoke() {
        SendFile sendFile = this.file;
        switch (variant) {
            case 0:
                return SendFileBinding.inflate(sendFile.getLayoutInflater());
            case 1: {
                // Variants 1 to 4 read from getBinding() at call time, so they return views of
                // whatever binding the screen holds then, while variant 0 builds a new binding
                // each call.
                int defaultValue = SendFile.DEFAULT_VALUE;
                TextView fileDir = sendFile.getBinding().fileDir;
                return fileDir;
            }
            case 2: {
                int defaultValue = SendFile.DEFAULT_VALUE;
                RecyclerView delFileRecycler = sendFile.getBinding().delFileRecycler;
                return delFileRecycler;
            }
            case 3:
                return getNavButton();
            default:
                return getNavButton();
        }
    }

    /**
     * Called directly, this returns ButReturn only for variant 3 and returns superiordir for every
     * other variant, including 0 to 2.
     */
    public final ImageButton getNavButton() {
        SendFile sendFile = this.file;
        switch (variant) {
            case 3: {
                int defaultValue = SendFile.DEFAULT_VALUE;
                ImageButton butReturn = sendFile.getBinding().ButReturn;
                return butReturn;
            }
            default: {
                int defaultValue = SendFile.DEFAULT_VALUE;
                ImageButton superiordir = sendFile.getBinding().superiordir;
                return superiordir;
            }
        }
    }
}
