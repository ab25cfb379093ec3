/*
 * Immutable wrapper around one string, where equality compares the wrapped values; EMPTY wraps
 * null.
 */
package app.support;

import java.util.Arrays;

public final class ValueHolder implements t5.a{
    public static final ValueHolder EMPTY = new ValueHolder(null);
    public final String value;
    public ValueHolder(String str) {
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ValueHolder)) {
            return false;
        }
        return ca.k_2.j(this.value, ((ValueHolder) obj).value);
    }

    @Override
    public final int hashCode() {
        // For a null value this returns 31, because Arrays.hashCode of a one-element array is 31
        // plus that element's hash.
        return Arrays.hashCode(new Object[]{this.value});
    }
}
