package cn.vallavio.mbpromotion.base.domain.miniapp;

import lombok.Data;

/**
 * WeChat's encrypted phone data with the login code that gives its session key.
 */
@Data
public class EncryptedDataDTO {

    private String code;

    private String encryptedData;

    private String iv;

    private String sessionKey;

    public void validate() {
        throw new UnsupportedOperationException("TODO");
    }
}
