package com.beltetec.cloud.data.model;

/**
 * A network line (carrier) the stream can be joined over; its id is the ispType sent on join.
 */
public class IspLine {
    private final int id;
    private final String name;

    /**
     * id is sent as ispType unchanged, so it must be a value the join accepts.
     */
    public IspLine(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
