/*
 * A mini-program session: the user's open id, union id and session key.
 */
package cn.vallavio.mbpromotion.base.domain.miniapp;

import lombok.Data;

@Data
public class MiniAppSessionDTO {

    private String openId;

    private String unionId;

    private String sessionKey;
}
