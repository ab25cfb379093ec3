/*
 * Object holding an ordered list of keyed entries, with a recursive search for the dictionary that
 * directly holds a given key.
 */
package dxf.objects;

import java.util.ArrayList;
import java.util.HashSet;

public final class Dictionary extends DxfObject {
    @Override public final String typeName() { return "DICTIONARY"; }

    public final ArrayList<DictionaryEntry> entries = new ArrayList<>();

    /**
     * Checks this dictionary's own entries first and returns this on the first key match; nested
     * DICTIONARY objects are searched afterwards in HashSet order, so when several hold the key,
     * which one is returned is unspecified. Null means no level had it.
     */
    public final Dictionary findEntry(String key) {
        HashSet<Dictionary> dictionaries = new HashSet<>();
        for(int i = 0; i < entries.size(); ++i) {
            DictionaryEntry e = entries.get(i);
            if(e.key.equals(key)) return this;

            DxfObject entryObject = e.object;
            if(entryObject != null && entryObject.typeName().equals("DICTIONARY"))
                dictionaries.add((Dictionary)entryObject);
        }
        for(Dictionary sub : dictionaries) {
            Dictionary temp = sub.findEntry(key);
            if(temp != null) return temp;
        }
        return null;
    }
}
