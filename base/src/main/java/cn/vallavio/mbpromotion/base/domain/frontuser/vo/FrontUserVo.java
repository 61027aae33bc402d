/*
 * Carries a front user's profile fields: name, nick name, head image, sex and mobile.
 */
package cn.vallavio.mbpromotion.base.domain.frontuser.vo;

import lombok.Data;

@Data
public class FrontUserVo {

    private Integer userId;

    private String userName;

    private String nickName;

    private String headImg;

    private Integer sex;

    private String mobile;
}
