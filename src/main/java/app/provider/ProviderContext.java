/*
 * Bundles a raw item list, a DataSource2, a CacheStore and a ContentResolver, each set once by the
 * constructor.
 */
package app.provider;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

import app.store.CacheStore;
import app.support.SwitchedCallback;

public final class ProviderContext {

    /**
     * Declared as a raw List, but the constructor only accepts an ArrayList.
     */
    public final List items;

    public final DataSource2 source;

    public final CacheStore store;

    public final ContentResolver resolver;

    static {
        // Instance is created at class load and discarded.
        new SwitchedCallback(21);
    }

    public ProviderContext(ArrayList list, DataSource2 dataSource2, CacheStore cacheStore, ContentResolver resolver) {
        this.source = dataSource2;
        this.store = cacheStore;
        this.resolver = resolver;
        this.items = list;
    }
}
