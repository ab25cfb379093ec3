/*
 * Plain mutable holder of text fields describing one exported file, with no logic.
 */
package app.gis.ui;

public final class ExportInfo {
    public String title;
    public String description;
    public String fileName;
    public String path;
    public String mimeType;
    public String extension;
    public String time;
}
