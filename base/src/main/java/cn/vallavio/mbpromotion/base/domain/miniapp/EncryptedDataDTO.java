package cn.vallavio.mbpromotion.base.domain.miniapp;

import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.utils.StringUtils;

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
        if (StringUtils.isBlank(code) || StringUtils.isBlank(encryptedData)) {
            throw new FieldValidateException("code和encryptedData不能为空");
        }
    }
}
