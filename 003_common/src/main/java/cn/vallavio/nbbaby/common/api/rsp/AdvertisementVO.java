/*
 * Response data for an advertisement or operating slot; Lombok's @Data generates getters, setters,
 * equals, hashCode and toString for it and for its nested Protocol class.
 */
package cn.vallavio.nbbaby.common.api.rsp;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

@Data
public class AdvertisementVO {

    public static final int ADVERTISEMENT = 1; //广告

    public static final int OPERATE = 2; //运营位

    private String media;

    private Integer fromType;

    private String vcUri;

    private String vc3dUri;

    private String ccUri;

    private String cc3dUri;

    private Boolean enableClose;

    private String extAdvertisementId;

    /**
     * Kept as an untyped fastjson JSONObject rather than the nested Protocol type, so its keys are
     * not checked at compile time.
     */
    private JSONObject protocol;

    private String otherAttributes;

    @Data
    public static class Protocol {
        private String target;
        private String type;
        private String url;
        private Integer fromType;
        private String location;
        private Integer roomId;
        private Integer playId;
    }
}
