/*
 * Fetches simplified details for several baby photo albums from baby-photo-album-api. It posts the
 * given list through ApiRestTemplate and returns the reply data.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.domain.BabyPhotoAlbumDetailVO;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BabyAlbumApi {

    private static final Logger log = LoggerFactory.getLogger(BabyAlbumApi.class);

    private static final String BABY_ALBUM_SERVICE_ID = "baby-photo-album-api";


    /**
     * The service id stands in the host position and is resolved by the load-balanced
     * RestTemplate.
     */
    private static final String GET_ALBUM_SIMPLE_DETAILS = String.format("http://%s/%s", BABY_ALBUM_SERVICE_ID, "u/baby-photo-album/get-simple-album-details");

    @Autowired
    ApiRestTemplate restTemplate;

    /**
     *  获取多个宝宝相册内容
     */
    public List<BabyPhotoAlbumDetailVO> getAlbumSimpleDetails(List<JSONObject> list){
        Map<String, Object> params = new HashMap<>();
        // The list is wrapped under the key "list", so the posted JSON body is an object with a
        // single list field.
        params.put("list",list);
        RespResult respResult = restTemplate.postForRespResult(GET_ALBUM_SIMPLE_DETAILS, params);
        // The data is only cast, not converted, so callers get it exactly as RespResult holds it.
        // An error result from ApiRestTemplate is not distinguished here.
        return (List<BabyPhotoAlbumDetailVO>) respResult.getData();
    }
}
