/*
 * Wraps AESUtil for data exchanged with external systems, using one key and one vector read from
 * configuration. Spring calls the injection method when it creates the bean, and that method
 * stores both values in static fields. The static encrypt and decrypt methods then read those
 * fields, so calls made before the bean exists see null.
 */
package cn.vallavio.nbbaby.common.utils.encrypt;

import cn.vallavio.nbbaby.common.exception.AppRuntimeException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/*
    用于对外系统的传输加密
 */
@Component
public class EncryptUtils {

    private static final Logger log = LoggerFactory.getLogger(EncryptUtils.class);

    // 对外加密使用密钥
    private static String outSecret;

    // 对外加密使用向量
    private static String outVector;

    @Autowired
    public void EncryptUtils(@Value("${encrypt.outSecret:}") String outSecret, @Value("${encrypt.outVector:}") String outVector){
        this.outSecret = outSecret;
        this.outVector = outVector;
    }

    /**
     * aes加密（数据传输）
     *
     * @param plainText 待加密的明文报文
     * @return 加密后的密文报文
     */
    public static String encryptForTransfer(String plainText) {
        // Null, empty or whitespace-only input is returned unchanged rather than encrypted.
        if (StringUtils.isBlank(plainText)) {
            return plainText;
        }

        try {
            return AESUtil.encrypt(plainText, outSecret, outVector);
        } catch (Exception e) {
            log.error("Encrypt for transfer failed.");
            // Any failure, checked or unchecked, is rethrown as the unchecked AppRuntimeException.
            throw new AppRuntimeException(e);
        }
    }

    /**
     * aes解密（数据传输）
     *
     * @param cipherText 待解密的密文报文
     * @return 解密后的明文报文
     */
    public static String decryptForTransfer(String cipherText) {
        if (StringUtils.isBlank(cipherText)) {
            return cipherText;
        }

        try {
            return AESUtil.decrypt(cipherText, outSecret, outVector);
        } catch (Exception e) {
            log.error("Decrypt for transfer failed. cipherText: {}", cipherText);
            throw new AppRuntimeException(e);
        }
    }

}
