package app.util;

/**
 * Colour helpers for KML export.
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
}
