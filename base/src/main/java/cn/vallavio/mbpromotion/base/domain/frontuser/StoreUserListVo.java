package cn.vallavio.mbpromotion.base.domain.frontuser;

import lombok.Data;

/**
 * A row of a store's customer list; userName is the store's remark name.
 */
@Data
public class StoreUserListVo {

    private Integer userId;

    private String userName;

    private String nickName;

    private String headImg;
}
