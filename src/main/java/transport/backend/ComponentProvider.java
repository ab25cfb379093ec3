/*
 * Factory whose a() builds a new object from three providers on every call, nothing cached: kind 0
 * gives a TransportContext, any other kind an n5.m_2 from a Context, a String and an Integer.
 */
package transport.backend;

import android.content.Context;

public final class ComponentProvider implements k5.b_2 {
    public final h8.a contextProvider;
    public final h8.a secondProvider;
    public final h8.a thirdProvider;
    public final int kind;

    public ComponentProvider(h8.a contextProvider, h8.a secondProvider, h8.a thirdProvider, int tag) {
        kind = tag;
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object a() {
        switch(kind) {
            case 0:
                // The second provider becomes uptimeClock and the third monotonicClock, following
                // TransportContext's parameter order.
                return new TransportContext((Context)this.contextProvider.a(),
                        (p5.a)this.secondProvider.a(),
                        (p5.a)this.thirdProvider.a());
            default:
                return new n5.m_2((Context)this.contextProvider.a(), (String)this.secondProvider.a(), (Integer)this.thirdProvider.a());
        }
    }
}
