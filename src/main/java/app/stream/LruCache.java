/*
 * Keeps values up to a total of maxSize, as measured by sizeOf, and evicts the least recently
 * accessed entries once the total is exceeded. The LinkedHashMap runs in access order, so get and
 * put move an entry to the end and iteration starts at the eldest. Subclasses can override sizeOf
 * to weigh values and entryRemoved to see evictions, replaced values and rejected puts. get, put
 * and trimToSize are synchronized on the cache.
 */
package app.stream;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
    public final LinkedHashMap map = new LinkedHashMap(100, 0.75f, true);
    public final long maxSize;
    public long size;

    public final synchronized Object get(Object key) {
        SizedEntry entry = (SizedEntry) map.get(key);
        if (entry != null) {
            return entry.value;
        }
        return null;
    }

    public int sizeOf(Object value) {
        return 1;
    }

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public void entryRemoved(Object key, Object value) {
    }

    public final synchronized Object put(Object key, Object value) {
        int size = sizeOf(value);
        long entrySize = (long) size;
        // A value of maxSize or larger is never stored. With maxSize 10, a size-10 value goes
        // straight to entryRemoved and put returns null.
        if (entrySize >= maxSize) {
            entryRemoved(key, value);
            return null;
        }
        if (value != null) {
            this.size += entrySize;
        }
        SizedEntry entry = (SizedEntry) map.put(key, value == null ? null : new SizedEntry(size, value));
        if (entry != null) {
            this.size -= (long) entry.size;
            if (!entry.value.equals(value)) {
                entryRemoved(key, entry.value);
            }
        }
        trimToSize(maxSize);
        return entry != null ? entry.value : null;
    }

    // Evicts least recently used entries until the total size fits.
    public final synchronized void trimToSize(long targetSize) {
        // With maxSize 3 and unit sizes, a fourth put raises size to 4, so one pass removes the
        // eldest entry and size drops back to 3.
        while (size > targetSize) {
            Iterator it = map.entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            SizedEntry sizedEntry = (SizedEntry) entry.getValue();
            size -= (long) sizedEntry.size;
            Object key = entry.getKey();
            it.remove();
            entryRemoved(key, sizedEntry.value);
        }
    }
}
