package app.util;

/**
 * Colour helpers for KML export and import.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * An Android ARGB colour int as KML's eight hex digits in aabbggrr order, e.g. 0xFF112233
     * (opaque, red 0x11, green 0x22, blue 0x33) becomes "ff332211".
     */
    public static String toKmlColor(int argb) {
        int alpha = (argb >>> 24) & 0xFF;
        int red = (argb >> 16) & 0xFF;
        int green = (argb >> 8) & 0xFF;
        int blue = argb & 0xFF;
        return String.format("%02x%02x%02x%02x", alpha, blue, green, red);
    }

    /** KML's eight hex digits (aabbggrr) in Android's aarrggbb order, e.g. "ff332211" becomes "ff112233". */
    public static String fromKmlColor(String kml) {
        return kml.substring(0, 2) + kml.substring(6, 8) + kml.substring(4, 6) + kml.substring(2, 4);
    }
}
