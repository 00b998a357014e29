package com.beltetec.cloud.data.model;

/**
 * A group as a row of the group chooser: name and instance count.
 */
public class GroupTreeInfo {
    private final String id;
    private final String name;
    private final Integer count;
    private final String parentId;
    private final boolean leaf;
    private final int level;

    /**
     * All six values are fixed at construction; count is an Integer and may be null, so unboxing
     * it needs a check first.
     */
    public GroupTreeInfo(String id, String name, Integer count, String parentId, boolean leaf, int level) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.parentId = parentId;
        this.leaf = leaf;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }
}
