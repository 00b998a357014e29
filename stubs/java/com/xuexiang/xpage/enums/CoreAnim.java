/* Stand-in for XPage's CoreAnim (not served by any registry): the page switch animations the app names. */
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    /**
     * Only none here, while XPage's CoreAnim names more switch animations.
     */
    none
}
