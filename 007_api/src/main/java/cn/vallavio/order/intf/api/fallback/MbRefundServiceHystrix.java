/*
 * Fallback for MbRefundService: when the refund call fails, getRefundDetail returns null instead
 * of a RespResult, so callers must handle null.
 */
package cn.vallavio.order.intf.api.fallback;

import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.intf.api.MbRefundService;

import org.springframework.stereotype.Service;

@Service
public class MbRefundServiceHystrix implements MbRefundService {

    @Override
    public RespResult<OrderRefundVo> getRefundDetail(Long orderAttachedId) {
        return null;
    }
}
