package com.beltetec.cloud.custom;

import com.beltetec.cloud.data.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads the reply of /platform/get-android-version, {"code","msg","data":{"versionCode",
 * "versionName","updateContent","downloadUrl","force"}}, into the update entity; a failed reply
 * describes no version.
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        // The anonymous TypeToken subclass keeps the generic argument, so data is read as an
        // UpdateEntity, not a map.
        Result<UpdateEntity> result = new Gson().fromJson(json, new TypeToken<Result<UpdateEntity>>() {
        }.getType());
        // Any code but 0 returns null, so a failed reply reads as no update.
        return result.isSucess() ? result.getData() : null;
    }
}
