package cn.vallavio.exclusive.business.intf.vo;

import lombok.Data;

/**
 * Stand-in: a store staff account of the exclusive system, with the members the business API reads.
 */
@Data
public class StoreAccountVo {

    private Integer accountId;

    private Integer storeId;

    private Integer employeeId;

    private String userName;
}
