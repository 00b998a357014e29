/* Stand-in for XUI's DiskCacheStrategyEnum (not served by any registry): the disk cache strategy of an image load, as Glide's. */
package com.xuexiang.xui.widget.imageview.strategy;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum DiskCacheStrategyEnum {
    /**
     * Only AUTOMATIC here, while XUI's enum also offers Glide's other strategies.
     */
    AUTOMATIC(DiskCacheStrategy.AUTOMATIC);

    private final DiskCacheStrategy strategy;

    DiskCacheStrategyEnum(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    public DiskCacheStrategy getStrategy() {
        return strategy;
    }
}
