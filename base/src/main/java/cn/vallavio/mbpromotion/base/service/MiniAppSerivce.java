package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.miniapp.EncryptedDataDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppSessionDTO;

import org.springframework.stereotype.Service;

/**
 * The WeChat mini-program API: sign-in session and phone number.
 */
@Service
public class MiniAppSerivce {

    public MiniAppSessionDTO getSessionKey(String appId, String secret, String code) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getTelephone(EncryptedDataDTO encryptedDataDTO) {
        throw new UnsupportedOperationException("TODO");
    }
}
