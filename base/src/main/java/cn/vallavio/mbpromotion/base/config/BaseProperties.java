package cn.vallavio.mbpromotion.base.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The programme's settings under "base" in application.yml.
 */
@Data
@Component
@ConfigurationProperties(prefix = "base")
public class BaseProperties {

    /**
     * The customer mini-program's WeChat app id and secret.
     */
    private String cTerminalAppId;

    private String cTerminalSecret;

    /**
     * The WeChat API's base URL.
     */
    private String wxApiUrl;
}
