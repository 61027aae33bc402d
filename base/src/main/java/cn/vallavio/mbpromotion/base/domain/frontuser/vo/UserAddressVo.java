/*
 * Carries a user's delivery address: the UserAddress fields without createdBy and updatedBy, with
 * isDefault marking the default one.
 */
package cn.vallavio.mbpromotion.base.domain.frontuser.vo;

import lombok.Data;

@Data
public class UserAddressVo {

    private Integer userAddressId;

    private Integer userId;

    private String userName;

    private Integer sex;

    private String telNumber;

    private String provinceName;

    private String cityName;

    private String countyName;

    private String detailInfo;

    private Integer isDefault;
}
