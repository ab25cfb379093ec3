// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFColor: a DXF colour number (AutoCAD Color Index) as an
// "r,g,b" string. 1-9 are the named colours (7 is drawn black), 10-249 are 24 hues in 15 degree steps,
// each in five shades and a paler variant, 250-255 are greys; any other number (0 = BYBLOCK,
// 256 = BYLAYER, negative = layer off) gives black.
package org.kabeja.dxf;

public class DXFColor {
    private static final String DEFAULT_COLOR = "0,0,0";
    private static final int[][] NAMED = {
            {255, 0, 0}, {255, 255, 0}, {0, 255, 0}, {0, 255, 255}, {0, 0, 255},
            {255, 0, 255}, {0, 0, 0}, {128, 128, 128}, {192, 192, 192}};
    private static final int[] SHADES = {255, 165, 127, 76, 38};
    private static final int[] GREYS = {51, 91, 132, 173, 214, 255};

    public static String getRGBString(int dxfColorCode) {
        int[] rgb = toRGB(dxfColorCode);
        return rgb == null ? DEFAULT_COLOR : rgb[0] + "," + rgb[1] + "," + rgb[2];
    }

    private static int[] toRGB(int code) {
        if (code >= 1 && code <= 9) return NAMED[code - 1];
        if (code >= 250 && code <= 255) {
            int g = GREYS[code - 250];
            return new int[] {g, g, g};
        }
        if (code < 10 || code > 249) return null;
        // The full-strength colour of the hue: one channel rises or falls in quarter steps per 15 degrees.
        int hue = code / 10 - 1;
        int[] base = new int[3];
        for (int c = 0; c < 3; c++) {
            // Channel c peaks around 120 * c degrees (red 0, green 120, blue 240).
            int d = Math.floorMod(hue - 8 * c + 12, 24) - 12;
            int a = Math.abs(d);
            base[c] = a <= 4 ? 255 : a >= 8 ? 0 : 255 * (8 - a) / 4;
        }
        int shade = SHADES[(code % 10) / 2];
        boolean pale = code % 2 == 1;
        int[] rgb = new int[3];
        for (int c = 0; c < 3; c++) {
            double v = pale ? shade * (255.0 + base[c]) / 510.0 : shade * base[c] / 255.0;
            rgb[c] = (int) Math.round(v);
        }
        return rgb;
    }
}
