/*
 * Holds a concurrent map that sendRequest fills with response callbacks.
 */
package audio;

import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
    public final ConcurrentHashMap handlers;
    public CallbackRegistry() {
        this.handlers = new ConcurrentHashMap();

    }

}
