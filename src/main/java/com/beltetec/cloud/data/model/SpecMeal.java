package com.beltetec.cloud.data.model;

/**
 * A meal (rental period and price) offered for a spec; id is the meal-spec id.
 */
public class SpecMeal {
    /**
     * id is the meal-spec id and mealId the meal's own; the two are different keys. price and
     * linePrice are boxed and may be null.
     */
    private Long id;
    private Long mealId;
    private String mealName;
    private Float price;
    private Float linePrice;
    private boolean select;

    public Long getId() {
        return id;
    }

    public Long getMealId() {
        return mealId;
    }

    public String getMealName() {
        return mealName;
    }

    public Float getPrice() {
        return price;
    }

    public Float getLinePrice() {
        return linePrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
