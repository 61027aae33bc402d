package cn.vallavio.exclusive.customer.intf.api;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Stand-in: the exclusive system's customer store service; the customer API injects it and calls
 * nothing on it.
 */
@FeignClient(value = "exclusive-customer-api", path = "/customerStore")
public interface ExclusiveCustomerStoreService {
}
