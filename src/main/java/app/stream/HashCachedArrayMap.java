/*
 * Each overridden mutator (put, putAll, removeAt, setValueAt, clear) zeroes cachedHash before
 * changing the map. hashCode asks the superclass again only when the cache is zero.
 */
package app.stream;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

// Caches the hash code until the map is modified.
public final class HashCachedArrayMap extends ArrayMap {
    /**
     * Zero means not computed, so a map whose real hash is 0, such as an empty one, is recomputed
     * on every call.
     */
    public int cachedHash;

    protected HashCachedArrayMap() {
        super((ArrayMap) null);
        cachedHash = 0;
    }

    public final void clear() {
        cachedHash = 0;
        super.clear();
    }

    public final int hashCode() {
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public final void putAll(SimpleArrayMap map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public final Object removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public final Object setValueAt(int index, Object value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    public final Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }
}
