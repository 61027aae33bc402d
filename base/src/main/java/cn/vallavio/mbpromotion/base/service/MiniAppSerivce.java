/*
 * Calls the WeChat mini-program API to exchange a login code for the user's openid, unionid and
 * session key, and decrypts the encrypted phone payload with that session key. The API base URL
 * comes from configuration, while the app id and secret are supplied by the caller.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.http.HttpUtil;
import cn.vallavio.mbpromotion.base.config.BaseProperties;
import cn.vallavio.mbpromotion.base.domain.miniapp.EncryptedDataDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppSessionDTO;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The WeChat mini-program API: sign-in session and phone number.
 */
@Service
public class MiniAppSerivce {
    private static final Logger log = LoggerFactory.getLogger(MiniAppSerivce.class);

    @Autowired
    private BaseProperties baseProperties;

    /**
     * The session of a login code (jscode2session); null when WeChat gives none.
     */
    public MiniAppSessionDTO getSessionKey(String appId, String secret, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("secret", secret);
        params.put("js_code", code);
        params.put("grant_type", "authorization_code");
        // HttpUtil.get sends the params as the query string, and the reply body is parsed as a
        // JSON object.
        JSONObject result = JSON.parseObject(HttpUtil.get(baseProperties.getWxApiUrl() + "/sns/jscode2session", params));
        // A null reply, or one without a session_key, counts as failure and is logged together
        // with the code and the raw reply.
        if (result == null || StringUtils.isBlank(result.getString("session_key"))) {
            log.warn("jscode2session fail code:{} result:{}", code, result);
            return null;
        }
        MiniAppSessionDTO sessionDTO = new MiniAppSessionDTO();
        sessionDTO.setOpenId(result.getString("openid"));
        // unionid may be missing from the reply, and the DTO then holds null.
        sessionDTO.setUnionId(result.getString("unionid"));
        sessionDTO.setSessionKey(result.getString("session_key"));
        return sessionDTO;
    }

    /**
     * Decrypts WeChat's phone data (AES-CBC, key the session key, Base64 throughout) and gives
     * the phone number.
     */
    public String getTelephone(EncryptedDataDTO encryptedDataDTO) {
        // Key and IV are both Base64-decoded first; the key must be the session key from the same
        // login, or decryption fails.
        AES aes = new AES(Mode.CBC, Padding.PKCS5Padding, Base64.decode(encryptedDataDTO.getSessionKey()), Base64.decode(encryptedDataDTO.getIv()));
        JSONObject phoneInfo = JSON.parseObject(aes.decryptStr(Base64.decode(encryptedDataDTO.getEncryptedData())));
        // The decrypted text is JSON, and only its phoneNumber field is read.
        return phoneInfo.getString("phoneNumber");
    }
}
