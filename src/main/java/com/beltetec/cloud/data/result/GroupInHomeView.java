package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.Group;

import java.util.List;

/**
 * What a screen shows of a successful reply.
 */
public class GroupInHomeView {
    private final List<Group> groups;

    /**
     * Keeps the caller's list itself, so later changes to it show here.
     */
    public GroupInHomeView(List<Group> groups) {
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
