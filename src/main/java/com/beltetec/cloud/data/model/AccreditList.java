package com.beltetec.cloud.data.model;

import java.io.Serializable;

/**
 * Holder of the authorization/transfer record type.
 */
public class AccreditList {

    /**
     * One authorization or transfer of an instance to another phone number; times are epoch ms.
     */
    public static class Accredit implements Serializable {
        private String instanceCode;
        private String relocatePhone;
        /**
         * Both times are primitives, so a missing key reads as 0, the epoch.
         */
        private long createTime;
        private long expireTime;
        /**
         * select starts false; setSelect is its only writer in this class.
         */
        private boolean select;

        public String getInstanceCode() {
            return instanceCode;
        }

        public String getRelocatePhone() {
            return relocatePhone;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
