package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.Instants;

/**
 * What a screen shows of a successful reply.
 */
public class InstanceInHomeView {
    private final Instants instances;

    /**
     * Holds the whole page, so total travels with the list.
     */
    public InstanceInHomeView(Instants instances) {
        this.instances = instances;
    }

    public Instants getInstances() {
        return instances;
    }
}
