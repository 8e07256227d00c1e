/*
 * Turns the default-kid response into the next request. It reads the kid's _id.$id from the
 * response data and builds a getCollectionForUser call from the stored collection id, the current
 * user id and that kid id. The service call's result is returned as a plain Object.
 */
package app.collect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;

import app.update.ServiceFactory;
import app.api.ApiService;
import app.update.LormevioDataManager;
import io.reactivex.functions.Function;

/**
 * 解析默认宝贝id
 */
public final class DefaultKidMapper implements Function<BaseNewResponse, Object> {
    public final String collectionId;

    public DefaultKidMapper(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public Object apply(BaseNewResponse response) {
            // The data string must parse to a JSON object that holds an _id object. Otherwise the
            // chained reads throw inside the stream.
            JSONObject kid =JSON.parseObject(response.getData());
            return  ServiceFactory.INSTANCE.getSecureService(ApiService.class).getCollectionForUser(collectionId,
                LormevioDataManager.Companion.getGetInstance().getUserId(),kid.getJSONObject("_id").getString("$id")
        );
    }
}
