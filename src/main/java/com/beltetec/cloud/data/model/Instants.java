package com.beltetec.cloud.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of cloud-phone instances, {"list": [...], "total": n}.
 */
public class Instants {
    private List<Instant> list;
    /**
     * total is boxed, so it is null when the reply leaves it out.
     */
    private Long total;

    public List<Instant> getList() {
        return list;
    }

    public Long getTotal() {
        return total;
    }

    /**
     * One cloud phone. Times are epoch milliseconds; controlStatus "control" means it is offline,
     * maintStatus 0 means it can be entered, validStatus 1 means it is in its redemption period.
     */
    public static class Instant implements Serializable {
        private Integer id;
        private String instanceCode;
        private String userInstanceName;
        private String specIcon;
        private String screenshortUrl;
        private String controlStatus;
        /**
         * The three statuses are boxed and may be null; comparing one with == against an int
         * literal unboxes it and throws on null, so use equals or check first.
         */
        private Integer usableStatus;
        private Integer maintStatus;
        private Integer validStatus;
        private boolean accreditStatus;
        private boolean beAccreditStatus;
        /**
         * Primitives, so a missing key reads as 0, the epoch, not null.
         */
        private long expireTime;
        private long retentionTime;
        /**
         * May be null when the reply has no bindings; since Instant is Serializable, its elements
         * must be too, which Accredit is.
         */
        private List<AccreditList.Accredit> accreditBindDOList;
        private boolean select;

        public Integer getId() {
            return id;
        }

        public String getInstanceCode() {
            return instanceCode;
        }

        public String getUserInstanceName() {
            return userInstanceName;
        }

        public String getSpecIcon() {
            return specIcon;
        }

        public String getScreenshortUrl() {
            return screenshortUrl;
        }

        public String getControlStatus() {
            return controlStatus;
        }

        public Integer getUsableStatus() {
            return usableStatus;
        }

        public Integer getMaintStatus() {
            return maintStatus;
        }

        public Integer getValidStatus() {
            return validStatus;
        }

        public boolean isAccreditStatus() {
            return accreditStatus;
        }

        public boolean isBeAccreditStatus() {
            return beAccreditStatus;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public long getRetentionTime() {
            return retentionTime;
        }

        public List<AccreditList.Accredit> getAccreditBindDOList() {
            return accreditBindDOList;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
