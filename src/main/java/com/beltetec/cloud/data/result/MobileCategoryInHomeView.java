package com.beltetec.cloud.data.result;

import com.beltetec.cloud.data.model.MobileCategory;

import java.util.List;

/**
 * What a screen shows of a successful reply.
 */
public class MobileCategoryInHomeView {
    private final List<MobileCategory> mobileCategories;

    /**
     * The list is stored as passed; null or empty stays so, and callers must handle both.
     */
    public MobileCategoryInHomeView(List<MobileCategory> mobileCategories) {
        this.mobileCategories = mobileCategories;
    }

    public List<MobileCategory> getMobileCategories() {
        return mobileCategories;
    }
}
