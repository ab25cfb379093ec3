/*
 * Turns column numbers into spreadsheet letters when kind is 0, and into plain decimal text for
 * any other kind; formatValue casts its input to Integer and delegates.
 */
package app.sheet;

import format.LabelFormatter;

public final class ColumnLabelFormatter extends LabelFormatter {
    public final int kind;

    public ColumnLabelFormatter(int value) {
        this.kind = value;
    }

    public final String toColumnLabel(Integer columnIndex) {
        switch (this.kind) {
            case 0: {
                // Spreadsheet-style column label: 1 -> A, 26 -> Z, 27 -> AA
                int c = columnIndex;
                String label = "";
                while (c > 0) {
                    // Bijective base 26, where remainder + 64 picks the letter (1 is A). A zero
                    // remainder counts as 26 (Z). For 27, the remainder 1 gives A and c becomes 1,
                    // which gives a second A, so the label is AA. Zero or negative input gives an
                    // empty label.
                    int remainder = c % 26;
                    if (remainder == 0) {
                        remainder = 26;
                    }
                    label = ((char) (remainder + 64)) + label;
                    c = (c - remainder) / 26;
                }
                return label;
            }
            default:
                return String.valueOf(columnIndex);
        }
    }

    public final String formatValue(Object value) {
        switch (this.kind) {
            case 0:
                return toColumnLabel((Integer) value);
            default:
                return toColumnLabel((Integer) value);
        }
    }
}
