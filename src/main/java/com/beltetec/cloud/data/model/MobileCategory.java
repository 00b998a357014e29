package com.beltetec.cloud.data.model;

/**
 * A phone model an instance can be renewed as.
 */
public class MobileCategory {
    /**
     * id is boxed and null when the reply omits it.
     */
    private Long id;
    private String modelName;

    public Long getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }
}
