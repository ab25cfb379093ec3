/*
 * Opens one file from a CacheFileTabulation's fileList in DidianPhotoView, passing it as a File
 * under the "url" extra, the same key the image download path uses.
 */
package app.ui;

import android.content.Intent;

import com.raldetro.app.CacheFileTabulation;
import com.raldetro.app.gis_tools.DidianPhotoView;

import java.io.File;
import java.util.ArrayList;

public final class PhotoOpener {
    public final CacheFileTabulation tabulation;

    public PhotoOpener(CacheFileTabulation tabulation) {
        this.tabulation = tabulation;
    }

    /**
     * i must be a valid index into fileList, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public final void openPhoto(int i) {
        CacheFileTabulation tabulation = this.tabulation;
        ArrayList list = tabulation.fileList;
        System.out.println((Object) ("------------" + ((File) list.get(i)).getAbsolutePath()));
        Intent intent = new Intent(tabulation, DidianPhotoView.class);
        ArrayList list2 = tabulation.fileList;
        String absolutePath = ((File) list2.get(i)).getAbsolutePath();
        intent.putExtra("url", new File(absolutePath));
        tabulation.startActivity(intent);
    }
}
