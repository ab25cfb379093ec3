/*
 * Describes one map layer: its name, label, type, index, file type, symbol style, source path,
 * category and description, plus the GraphicsOverlay that draws it. Only label and index are
 * non-final, so they are the only values that can change after construction. With no setters, that
 * change is made by writing the public fields directly.
 */
package app.ui;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

public final class OverlayLayerConfig {
   public final String category;
   public final String description;
   public final FileType fileType;
   public int index;
   public String label;
   public final String name;
   public final GraphicsOverlay overlay;
   public final String path;
   public final int symbolStyle;
   public final int type;

   /**
    * Arguments are stored as given with no checks, so any of them may be null. The overlay is the
    * caller's own instance, not a copy.
    */
   public OverlayLayerConfig(String name, String label, int type, int index, FileType fileType, int symbolStyle, String path, String category, String description, GraphicsOverlay overlay) {
      this.name = name;
      this.label = label;
      this.type = type;
      this.index = index;
      this.fileType = fileType;
      this.symbolStyle = symbolStyle;
      this.path = path;
      this.category = category;
      this.description = description;
      this.overlay = overlay;
   }

   public final String getCategory() {
      return this.category;
   }

   public final String getDescription() {
      return this.description;
   }

   public final FileType getFileType() {
      return this.fileType;
   }

   public final int getIndex() {
      return this.index;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getName() {
      return this.name;
   }

   public final GraphicsOverlay getOverlay() {
      return this.overlay;
   }

   public final String getPath() {
      return this.path;
   }

   public final int getSymbolStyle() {
      return this.symbolStyle;
   }

   public final int getType() {
      return this.type;
   }
}
