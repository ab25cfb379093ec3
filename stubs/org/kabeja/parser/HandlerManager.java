// Stand-in for Kabeja 0.4 org.kabeja.parser.HandlerManager: a handler that hands on to sub-handlers.
package org.kabeja.parser;

public interface HandlerManager {
    void addHandler(Handler handler);
}
