/*
 * Fetches the advertisement for a placement from common-business-api's internal endpoint. It sends
 * the placement's location and the device id as query parameters through ApiRestTemplate, then
 * converts the reply data into an AdvertisementVO with JsonUtils.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.api.rsp.AdvertisementVO;
import cn.vallavio.nbbaby.common.enums.AdvertisementType;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonBusinessApi {


    public static final Logger log = LoggerFactory.getLogger(CommonBusinessApi.class);


    private static final String COMMON_BUSINESS_API = "common-business-api";

    /**
     * All paths of this service sit under /internal, and the service id is resolved by the
     * load-balanced template.
     */
    private static final String PREFIX = String.format("http://%s/internal", COMMON_BUSINESS_API);

    private static final String GET_ADVERTISEMENT = String.format("%s/%s", PREFIX, "advertisement/get");


    @Autowired
    private ApiRestTemplate restTemplate;
    
    /**
     * 各个阶段广告数据获取 
     *
     * @param advertisementType 广告类型
     * @return AdvertisementVO
     */
    public AdvertisementVO getAdvertisement(AdvertisementType advertisementType, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        // advertisementType must not be null, because its location is read before any request is
        // made.
        params.put("location", advertisementType.getLocation());
        // A null deviceId is still sent, as the text "null".
        params.put("deviceId", deviceId);


        RespResult result = this.restTemplate.getForRespResult(GET_ADVERTISEMENT, params);
        // An error RespResult is converted the same way as a successful one, so callers cannot
        // tell the two apart from the returned value alone.
        AdvertisementVO vo = JsonUtils.jsonToPojo(result.getData(), AdvertisementVO.class);
        return vo;
    }
}
