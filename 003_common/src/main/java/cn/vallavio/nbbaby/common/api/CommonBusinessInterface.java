/*
 * Declares a Feign client for common-business-api, whose replies are error-decoded by
 * FeignErrorDecoder.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.api.rsp.AdvertisementVO;
import cn.vallavio.nbbaby.common.enums.AdvertisementType;
import cn.vallavio.nbbaby.common.handler.FeignErrorDecoder;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @Description 公共业务组件
 */
@FeignClient(name = "common-business-api", configuration = FeignErrorDecoder.class)
@RequestMapping("/internal")
public interface CommonBusinessInterface {

    /**
     * The interface-level /internal prefix combines with this path. The enum is sent as the JSON
     * request body and the reply is read as an AdvertisementVO.
     */
    @PostMapping("/advertisement/testFeign")
    AdvertisementVO testFeign (@RequestBody AdvertisementType advertisementType);
}
