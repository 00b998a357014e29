package com.beltetec.cloud.data.result;

/**
 * The payload of a successful operation: a message to show, an order id or a fetched object.
 */
public class ComOperationView {
    private final Object object;

    /**
     * object may be any type; readers must know what to cast it to.
     */
    public ComOperationView(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
