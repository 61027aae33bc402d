/*
 * Row of user_address: one of a user's delivery addresses, with recipient name, sex, phone, and
 * province, city, county and detail lines.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A user's delivery address; isDefault 1 marks the one default address.
 */
@Data
@Accessors(chain = true)
@TableName("user_address")
public class UserAddress {

    @TableId(type = IdType.AUTO)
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

    /**
     * Audit of who created and who last updated the row; this table has no time columns.
     */
    private String createdBy;

    private String updatedBy;
}
