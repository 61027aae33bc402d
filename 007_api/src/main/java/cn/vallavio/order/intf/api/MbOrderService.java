/*
 * Declares a Feign client that calls the order-master endpoints of the mb-order-api service by
 * HTTP GET, turning each interface method into a request under the /orderMaster prefix. Spring
 * builds the implementation at runtime, and when a call fails and fallbacks are enabled, the
 * matching method of MbOrderServiceHystrix answers instead.
 */
package cn.vallavio.order.intf.api;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.intf.api.fallback.MbOrderServiceHystrix;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "mb-order-api",path = "/orderMaster",fallback = MbOrderServiceHystrix.class)
public interface MbOrderService {

    /**
     * The caller's token is sent in the authToken request header, not as a query parameter.
     */
    @RequestMapping(value = "/Order", method = RequestMethod.GET)
    RespResult listByOrder(@RequestHeader(name = "authToken") String token);

    @RequestMapping(value = "/userOrder", method = RequestMethod.GET)
    PagerResult listByUserId(@RequestParam("pageNo") Integer pageNo, @RequestParam("pageSize") Integer pageSize,
                             @RequestParam("userId") Integer userId, @RequestParam("queryStatus") Integer queryStatus);

    @RequestMapping(value = "/orderDetail", method = RequestMethod.GET)
    RespResult<OrderVO> getOrderDetail(@RequestParam("orderAttachedId") Long orderAttachedId);

}
