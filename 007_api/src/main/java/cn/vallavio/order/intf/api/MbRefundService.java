/*
 * Declares a Feign client for the refund-detail endpoint of mb-order-api under /orderRefund, with
 * MbRefundServiceHystrix answering in place of the remote call when fallbacks apply.
 */
package cn.vallavio.order.intf.api;

import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.intf.api.fallback.MbRefundServiceHystrix;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "mb-order-api",path = "/orderRefund",fallback = MbRefundServiceHystrix.class)
public interface MbRefundService {

    /**
     * Refunds are looked up by the same orderAttachedId key that getOrderDetail uses.
     */
    @GetMapping(value = "/refundDetail")
    RespResult<OrderRefundVo> getRefundDetail(@RequestParam("orderAttachedId") Long orderAttachedId);
}
