package cn.vallavio.mbpromotion.base.domain.frontuser.vo;

import lombok.Data;

/**
 * A store's customer: the front user with the store's remark name (userName) and note.
 */
@Data
public class StoreUserInfoVo {

    private Integer userId;

    private Integer storeId;

    private String userName;

    private String note;

    private String nickName;

    private String headImg;

    private Integer sex;

    private String mobile;
}
