package com.beltetec.cloud.data.model;

/**
 * A user's instance group. A null id stands for the instances in no group.
 */
public class Group {
    private String id;
    private String name;
    private String remark;
    private Integer instanceCount;

    /**
     * Built this way a group has a null instanceCount; code reading the count must allow for that.
     */
    public Group(String id, String name, String remark) {
        this.id = id;
        this.name = name;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getInstanceCount() {
        return instanceCount;
    }
}
