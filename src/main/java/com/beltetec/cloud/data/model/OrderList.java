package com.beltetec.cloud.data.model;

import java.util.List;

/**
 * One page of pay orders, {"list": [...], "total": n}.
 */
public class OrderList {
    private List<Order> list;
    private Long total;

    public List<Order> getList() {
        return list;
    }

    public Long getTotal() {
        return total;
    }

    /**
     * One order. activationType 1 = buy, 2 = renew; duration in minutes; status 0 pending, 10
     * paid, 20 refunded, 30 closed.
     */
    public static class Order {
        private Integer id;
        /**
         * A missing activationType reads as 0, neither buy nor renew.
         */
        private int activationType;
        private String specName;
        private String systemVersion;
        /**
         * Minutes: a 30-day rental is 30 × 1440 = 43200.
         */
        private int duration;
        private long createTime;
        /**
         * price and num are boxed and may be null.
         */
        private Float price;
        private Integer num;
        /**
         * status is a primitive, so a missing key reads as 0, the same as pending.
         */
        private int status;
        private boolean select;

        public Integer getId() {
            return id;
        }

        public int getActivationType() {
            return activationType;
        }

        public String getSpecName() {
            return specName;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public int getDuration() {
            return duration;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Float getPrice() {
            return price;
        }

        public Integer getNum() {
            return num;
        }

        public int getStatus() {
            return status;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
