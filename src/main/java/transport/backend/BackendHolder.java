/*
 * Bundles a type-0 MultiPurposeHandler made from the context, which resolves backend factories
 * from manifest metadata, with an empty HashMap cache and the TransportContext.
 */
package transport.backend;

import android.content.Context;

import java.util.HashMap;

public final class BackendHolder {
    public final HashMap cache;
    public final MultiPurposeHandler factory;
    public final TransportContext transportContext;

    public BackendHolder(Context context, TransportContext transportContext) {
        this.factory = new MultiPurposeHandler(context);
        this.cache = new HashMap();
        this.transportContext = transportContext;
    }
}
