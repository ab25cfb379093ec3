/*
 * Replaces a graphic's symbol with a picture marker made from a bitmap, sized and rotated from the
 * graphic's own attributes. The size is the scale text at items[position] times the graphic's
 * markSize attribute, and it is applied to both height and width. The angle is the absolute value
 * of the angle attribute when variant is 0, or of the rotation attribute otherwise. Failures from
 * symbol creation or parsing leave run() as they are.
 */
package app.gis.ui;

import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

public final class PictureSymbolUpdater implements Runnable {
    public final int variant;
    public final BitmapDrawable drawable;
    public final String[] items;
    public final int position;
    public final Graphic graphic;

    public PictureSymbolUpdater(BitmapDrawable bitmapDrawable, String[] items, int position, Graphic graphic, int variant) {
        this.variant = variant;
        this.drawable = bitmapDrawable;
        this.items = items;
        this.position = position;
        this.graphic = graphic;
    }

    @Override
    public final void run() {
        try {
            switch (variant) {
                case 0: {
                    // get() blocks the thread running this until the async symbol creation
                    // completes, and it reports failure as a checked exception that the catch
                    // below passes on.
                    PictureMarkerSymbol pictureMarkerSymbol = (PictureMarkerSymbol) PictureMarkerSymbol.createAsync(drawable).get();
                    // Example: items[position] "1.5" and markSize 20 give a 30 by 30 marker. A
                    // missing attribute becomes the text "null" through String.valueOf, and
                    // parseFloat rejects that text.
                    pictureMarkerSymbol.setHeight(Float.parseFloat(items[position]) * Float.parseFloat(String.valueOf(graphic.getAttributes().get("markSize"))));
                    pictureMarkerSymbol.setWidth(Float.parseFloat(items[position]) * Float.parseFloat(String.valueOf(graphic.getAttributes().get("markSize"))));
                    pictureMarkerSymbol.setOffsetY(0.0f);
                    // Math.abs maps a stored angle of -45 to 45, so negative and positive angles
                    // of the same size turn the marker the same way.
                    pictureMarkerSymbol.setAngle(Math.abs(Float.parseFloat(String.valueOf(graphic.getAttributes().get("angle")))));
                    graphic.setSymbol(pictureMarkerSymbol);
                    break;
                }
                default: {
                    PictureMarkerSymbol pictureMarkerSymbol = (PictureMarkerSymbol) PictureMarkerSymbol.createAsync(drawable).get();
                    pictureMarkerSymbol.setHeight(Float.parseFloat(items[position]) * Float.parseFloat(String.valueOf(graphic.getAttributes().get("markSize"))));
                    pictureMarkerSymbol.setWidth(Float.parseFloat(items[position]) * Float.parseFloat(String.valueOf(graphic.getAttributes().get("markSize"))));
                    pictureMarkerSymbol.setOffsetY(0.0f);
                    pictureMarkerSymbol.setAngle(Math.abs(Float.parseFloat(String.valueOf(graphic.getAttributes().get("rotation")))));
                    graphic.setSymbol(pictureMarkerSymbol);
                    break;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from get() unchanged, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
