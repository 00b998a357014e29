package com.beltetec.cloud.data.model;

/**
 * Holder of the redemption-code type.
 */
public class RedeemCodeList {

    /**
     * A redemption code with the spec it grants; num uses in all, alreadyNum of them used.
     */
    public static class RedeemCode {
        private String redeemCode;
        private String specName;
        /**
         * cpuCore, memory and storage are boxed, so they are null when the reply omits them.
         */
        private Integer cpuCore;
        private Integer memory;
        private Integer storage;
        private String systemVersion;
        /**
         * Uses left are num minus alreadyNum: num 5 with alreadyNum 2 leaves 3.
         */
        private int num;
        private int alreadyNum;

        public String getRedeemCode() {
            return redeemCode;
        }

        public String getSpecName() {
            return specName;
        }

        public Integer getCpuCore() {
            return cpuCore;
        }

        public Integer getMemory() {
            return memory;
        }

        public Integer getStorage() {
            return storage;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public int getNum() {
            return num;
        }

        public int getAlreadyNum() {
            return alreadyNum;
        }
    }
}
