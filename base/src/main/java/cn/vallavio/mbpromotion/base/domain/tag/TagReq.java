package cn.vallavio.mbpromotion.base.domain.tag;

import lombok.Data;

/**
 * Query of a store's tags; a positive userId also asks for that user's tags.
 */
@Data
public class TagReq {

    private Integer storeId;

    private Integer userId = 0;
}
