package com.beltetec.cloud.data.model;

import java.util.List;

/**
 * One page of files in the cloud disk, {"list": [...], "total": n}.
 */
public class CloudFileList {
    private List<CloudFile> list;
    /**
     * total is boxed and stays null when the reply omits it.
     */
    private Long total;

    public List<CloudFile> getList() {
        return list;
    }

    public Long getTotal() {
        return total;
    }

    public static class CloudFile {
        /**
         * id is boxed and may be null, while size and createTime fall back to 0 when missing.
         */
        private Long id;
        private String name;
        private long size;
        private long createTime;
        private boolean select;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
