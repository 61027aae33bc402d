/*
 * Supplies the fallback that Feign uses for MbOrderService when a remote order call fails, and it
 * is a Spring bean so the client factory can find it. Each method returns null, so every caller of
 * the client must check for null before reading a result.
 */
package cn.vallavio.order.intf.api.fallback;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.intf.api.MbOrderService;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Service
public class MbOrderServiceHystrix implements MbOrderService {

    @Override
    public RespResult listByOrder(String token) {
        return null;
    }

    @Override
    public PagerResult listByUserId(@RequestParam("pageNo") Integer pageNo, @RequestParam("pageSize")Integer pageSize,
                                    @RequestParam("userId") Integer userId, @RequestParam("queryStatus") Integer queryStatus) {
        return null;
    }

    @Override
    public RespResult<OrderVO> getOrderDetail(Long orderAttachedId) {
        return null;
    }
}
