package com.beltetec.cloud.data.model;

/**
 * A discount tier of a meal: the unit price for a quantity from startNum to endNum.
 */
public class MealDiscount {
    private Long id;
    private String name;
    /**
     * startNum and endNum are boxed and null when absent; price is a Float, so sums over many
     * units can gather rounding error.
     */
    private Integer startNum;
    private Integer endNum;
    private Float price;
    private boolean select;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getStartNum() {
        return startNum;
    }

    public Integer getEndNum() {
        return endNum;
    }

    public Float getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
