package dxfmodel;

/**
 * An LTYPE table record, known by its name (group 2), with its dash lengths (groups 73 and 49).
 */
public final class LtypeEntry {
    public String name;
    public double[] dashes;
}
