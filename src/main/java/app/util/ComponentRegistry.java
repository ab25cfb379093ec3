/*
 * Keeps one synchronized map that serves two caches. getOrCreate builds a ModelDownloader for a
 * ProcessKey once, from the context and pipeline options of the current KitContext, and reuses it
 * after that. getCachedLines keeps line arrays split from a string, held through soft references.
 * Both methods lock on the map.
 */
package app.util;

import android.content.Context;

import app.fileutil.ModelDownloader;
import app.fileutil.ProcessKey;

import checks.CloseUtil;

import core.KitContext;
import core.PipelineOptions;

import ext.ContextEntry;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import lookup.LookupSource;

public class ComponentRegistry implements LookupSource {
    /**
     * Keys are ProcessKeys, Strings or a Class, and values have a different type for each kind of
     * key.
     */
    public final HashMap instances;

    public ComponentRegistry() {
        HashMap instances = new HashMap();
        this.instances = instances;
    }

    public ComponentRegistry(int i) {
        if (i != 1) {
            HashMap instances = new HashMap();
            this.instances = instances;
        } else {
            HashMap instances = new HashMap();
            this.instances = instances;
        }
    }

    public ComponentRegistry(Set set) {
        HashMap instances = new HashMap();
        this.instances = instances;
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            // Every wrapper is stored under the same key, CommonUtils.class, so the map keeps only
            // the provider of the last wrapper. An empty set leaves the map empty.
            instances.put(CommonUtils.class, ((ProviderWrapper)iterator.next()).provider);
        }
    }

    public Object getOrCreate(ProcessKey processKey) {
        synchronized (this.instances) {
            // A ProcessKey already in the map returns its stored object without touching
            // KitContext.
            if (this.instances.containsKey(processKey)) {
                return this.instances.get(processKey);
            }
            Object downloaderLock = ModelDownloader.LOCK;
            Object contextLock = KitContext.LOCK;
            KitContext first;
            // The current KitContext instance is read under its lock, and the later checks compare
            // it with the instance that is current at that point.
            synchronized (contextLock) {
                CloseUtil.checkState("MlKitContext has not been initialized", KitContext.instance != null);
                first = KitContext.instance;
                CloseUtil.checkNotNull(first);
            }
            KitContext f;
            synchronized (contextLock) {
                CloseUtil.checkState("MlKitContext has not been initialized", KitContext.instance != null);
                f = KitContext.instance;
                CloseUtil.checkNotNull(f);
            }
            CloseUtil.checkState("MlKitContext has been deleted", KitContext.instance == f);
            CloseUtil.checkNotNull(f.components);
            Context context = (Context)f.components.get(Context.class);
            ArrayList arrayList = new ArrayList();
            if (processKey.isEnabled) {
                arrayList.add(new ContextEntry(context, processKey));
            }
            CloseUtil.checkState("MlKitContext has been deleted", KitContext.instance == first);
            CloseUtil.checkNotNull(first.components);
            Context context2 = (Context)first.components.get(Context.class);
            CloseUtil.checkState("MlKitContext has been deleted", KitContext.instance == first);
            CloseUtil.checkNotNull(first.components);
            PipelineOptions firebasePipelineOptions = (PipelineOptions)first.components.get(PipelineOptions.class);
            // The downloader is built from the Context and PipelineOptions of the first instance
            // read, together with the key's name. It is then cached, so later calls with an equal
            // key get the same object.
            ModelDownloader attemptModelDownload = new ModelDownloader(context2, firebasePipelineOptions, processKey.name);
            this.instances.put(processKey, attemptModelDownload);
            return attemptModelDownload;
        }
    }

    public String[] getCachedLines(String key) {
        synchronized (this.instances) {
            String[] result = null;
            if (this.instances.get(key) != null) {
                // The soft reference may have been cleared by the garbage collector, which leaves
                // result null.
                result = (String[]) ((SoftReference) this.instances.get(key)).get();
            }
            if (result == null) {
                // On a miss, the key is split into lines and cached again. For example, a\nb gives
                // [a, b], and String.split drops trailing empty strings, so a\n gives [a].
                result = key.split("\n");
                this.instances.put(key, new SoftReference(result));
            }
            return result;
        }
    }
}
