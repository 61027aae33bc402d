/*
 * Serves orders and refunds from two JSON lists, each read once when the controller is built, so
 * no caller can change them. Each lookup scans a list, and an id that is not found gets an
 * SC_NOT_FOUND response instead of data.
 */
package cn.vallavio.stub;

import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.common.vo.OrderVO;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for mb-order-api (orders and refunds), for local runs and tests.
 */
@RestController
public class OrderStubController {

    /**
     * queryStatus that selects orders of every status.
     */
    private static final int ALL_STATUS = 999;

    private final List<OrderVO> orders;

    private final List<OrderRefundVo> refunds;

    public OrderStubController(ObjectMapper objectMapper) throws IOException {
        orders = read(objectMapper, "stub-data/orders.json", new TypeReference<List<OrderVO>>() {});
        refunds = read(objectMapper, "stub-data/refunds.json", new TypeReference<List<OrderRefundVo>>() {});
    }

    private static <T> T read(ObjectMapper objectMapper, String path, TypeReference<T> type) throws IOException {
        try (InputStream in = new ClassPathResource(path).getInputStream()) {
            return objectMapper.readValue(in, type);
        }
    }

    /**
     * A user's orders of one status (999 all), newest first; pageNo counts from 1.
     */
    @GetMapping("/orderMaster/userOrder")
    public PagerResult<OrderVO> userOrder(@RequestParam(value = "pageNo", defaultValue = "1") int pageNo,
                                          @RequestParam(value = "pageSize", defaultValue = "10") int pageSize,
                                          @RequestParam("userId") Integer userId,
                                          @RequestParam(value = "queryStatus", defaultValue = "999") int queryStatus) {
        List<OrderVO> found = orders.stream()
                .filter(o -> Objects.equals(o.getUserId(), userId))
                .filter(o -> queryStatus == ALL_STATUS || Objects.equals(o.getOrderStatus(), queryStatus))
                .sorted(Comparator.comparing(OrderVO::getCreatedTime).reversed())
                .collect(Collectors.toList());
        // A page number or size below 1 is raised to 1, so pageNo 0 with pageSize 0 returns only
        // the first matching order. The total counts every match, not just the rows on the page.
        pageNo = Math.max(pageNo, 1);
        pageSize = Math.max(pageSize, 1);
        List<OrderVO> rows = found.stream()
                .skip((long) (pageNo - 1) * pageSize)
                .limit(pageSize)
                .collect(Collectors.toList());
        return new PagerResult<>(pageNo, pageSize, found.size(), rows);
    }

    @GetMapping("/orderMaster/orderDetail")
    public RespResult<OrderVO> orderDetail(@RequestParam("orderAttachedId") Long orderAttachedId) {
        return orders.stream()
                .filter(o -> o.getOrderAttachedId().equals(orderAttachedId))
                .findFirst()
                .map(RespResult::success)
                .orElseGet(() -> RespResult.build(RespCode.SC_NOT_FOUND));
    }

    /**
     * Every order held; the token is required but not checked.
     */
    @GetMapping("/orderMaster/Order")
    public RespResult<List<OrderVO>> order(@RequestHeader("authToken") String authToken) {
        return RespResult.success(orders);
    }

    @GetMapping("/orderRefund/refundDetail")
    public RespResult<OrderRefundVo> refundDetail(@RequestParam("orderAttachedId") Long orderAttachedId) {
        return refunds.stream()
                .filter(r -> r.getOrderAttachedId().equals(orderAttachedId))
                .findFirst()
                .map(RespResult::success)
                .orElseGet(() -> RespResult.build(RespCode.SC_NOT_FOUND));
    }
}
