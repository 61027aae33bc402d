package cn.vallavio.exclusive.business.intf.api;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.nbbaby.common.rest.RespResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in: the exclusive system's store staff user service, as the business API calls it.
 * Code 0 means the token is valid and data holds the staff account.
 */
@FeignClient(value = "exclusive-business-api", path = "/businessUser")
public interface ExclusiveBusinessUserService {

    @GetMapping("/userInfo")
    RespResult<StoreAccountVo> userInfo(@RequestParam("authToken") String authToken);
}
