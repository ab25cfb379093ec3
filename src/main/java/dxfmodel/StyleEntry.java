package dxfmodel;

/**
 * A STYLE table record: its name (group 2) and fixed text height (group 40, 0 when not fixed).
 */
public final class StyleEntry {
    public String name;
    public double height;
}
