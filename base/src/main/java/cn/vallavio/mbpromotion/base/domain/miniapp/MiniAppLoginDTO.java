/*
 * Input of a mini-program login: the WeChat login code and a mobile.
 */
package cn.vallavio.mbpromotion.base.domain.miniapp;

import lombok.Data;

@Data
public class MiniAppLoginDTO {

    private String code;

    private String mobile;
}
