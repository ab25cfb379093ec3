// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFValue: the value line of a DXF group.
package org.kabeja.parser;

public class DXFValue {
    private final String value;

    public DXFValue(String value) {
        this.value = value;
    }

    public String getValue() { return value; }

    public double getDoubleValue() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getIntegerValue() {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) getDoubleValue();
        }
    }

    public boolean getBooleanValue() {
        return getIntegerValue() == 1;
    }

    @Override
    public String toString() { return value; }
}
