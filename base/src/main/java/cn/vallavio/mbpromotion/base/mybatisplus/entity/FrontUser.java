/*
 * Row of front_user, linking a customer's WeChat open id and union id to their profile; the mobile
 * column passes through DesEncryptTypeHandler.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import cn.vallavio.mbpromotion.base.mybatisplus.handler.DesEncryptTypeHandler;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A customer of the mini-program; mobile is stored encrypted and read back plain.
 */
@Data
@Accessors(chain = true)
@TableName(value = "front_user", autoResultMap = true)
public class FrontUser {

    @TableId(type = IdType.AUTO)
    private Integer userId;

    private String userName;

    private String nickName;

    private String headImg;

    private Integer sex;

    @TableField(typeHandler = DesEncryptTypeHandler.class)
    private String mobile;

    private String unionId;

    private String openId;

    private LocalDateTime lastLoginTime;
}
