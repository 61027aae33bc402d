/*
 * Holds the QR code record returned by the image service, with Lombok accessors. It is
 * Serializable, and Jackson's LocalDateTimeDeserializer parses the creation time.
 */
package cn.vallavio.nbbaby.common.api.image.resp;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class WxQrCodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer qrCodeId;
    private String app;

    private String biz;

    private String page;

    private String pageCode;

    private String qrCodeUrl;

    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime createdTime;
}
