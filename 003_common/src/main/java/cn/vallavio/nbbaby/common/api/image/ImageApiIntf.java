/*
 * Declares a Feign client for the service registered as image-api. Its generated proxy posts a
 * WxQrCodeReq as the JSON body to /internal/wx-qr-code and returns the RespResult wrapping a
 * WxQrCodeDTO.
 */
package cn.vallavio.nbbaby.common.api.image;

import cn.vallavio.nbbaby.common.api.image.req.WxQrCodeReq;
import cn.vallavio.nbbaby.common.api.image.resp.WxQrCodeDTO;
import cn.vallavio.nbbaby.common.handler.FeignErrorDecoder;
import cn.vallavio.nbbaby.common.rest.RespResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Error responses from the remote service pass through FeignErrorDecoder before reaching the
 * caller.
 */
@FeignClient(name = "image-api", configuration = FeignErrorDecoder.class)
@RequestMapping("/internal")
public interface ImageApiIntf {

    // 获取微信二维码
    @PostMapping("/wx-qr-code")
    RespResult<WxQrCodeDTO> getWxQrCode(@RequestBody WxQrCodeReq req);



}
