package dxfmodel;

/**
 * An LTYPE table record, known by its name (group 2).
 */
public final class LtypeEntry {
    public String name;
}
