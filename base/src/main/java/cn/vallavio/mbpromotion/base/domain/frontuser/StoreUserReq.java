package cn.vallavio.mbpromotion.base.domain.frontuser;

import lombok.Data;

/**
 * Query of a store's customer list; paging defaults to page 1 with 20 rows.
 */
@Data
public class StoreUserReq {

    private Integer storeId;

    private Integer pageNo = 1;

    private Integer pageSize = 20;
}
