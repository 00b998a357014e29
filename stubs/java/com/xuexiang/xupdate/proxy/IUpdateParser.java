/* Stand-in for XUpdate's IUpdateParser (not served by any registry): turns the body of the version request into an entity. */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    /** The entity described by json, or null when it describes none; a throw counts as a failed check. */
    UpdateEntity parseJson(String json) throws Exception;
}
