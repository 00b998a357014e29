/* Stand-in for XPage's PageInfo (not served by any registry): a registered page, known by its class path. */
package com.xuexiang.xpage.model;

public class PageInfo {
    private final String classPath;

    public PageInfo(String classPath) {
        this.classPath = classPath;
    }

    public String getClassPath() {
        return classPath;
    }
}
