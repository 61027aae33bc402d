/*
 * Carries the parameters for a QR code request: four required strings, an optional width and an
 * optional logo. Callers must invoke check() to enforce the required fields, and getWidth()
 * normalises the size whenever it is read through the getter.
 */
package cn.vallavio.nbbaby.common.api.image.req;

import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.rest.Checker;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ApiModel(value = "获取微信二维码对象")
public class WxQrCodeReq {

    @ApiModelProperty(value = "落地页地址", required = true, example = "")
    public String page;
    @ApiModelProperty(value = "应用APP标识", required = true, example = "")
    public String app;
    @ApiModelProperty(value = "应用的业务标识", required = true, example = "")
    public String biz;
    @ApiModelProperty(value = "微信token", required = true, example = "")
    public String wxToken;
    @ApiModelProperty(value = "长度", required = false, example = "")
    public Integer width;
    @ApiModelProperty(value = "logo图", required = false, example = "")
    public String logo;

    /**
     * Takes the place of the getter Lombok would generate. Null gives 430 and other values are
     * clamped to 280..1280, so 200 becomes 280 and 2000 becomes 1280; reading the public field
     * directly skips this.
     */
    public Integer getWidth(){
        if(Objects.isNull(width)){
            return 430;
        }
        if(width < 280){
            return 280;
        }
        if(width > 1280){
            return 1280;
        }
        return width;
    }

    public void check(){
        // Checker collects failures for blank values and reports page and app under the labels
        // locationPage and bizApp. A non-null result becomes the exception message; width and logo
        // are never checked.
        String result = Checker.build()
                .notBlank("locationPage", page)
                .notBlank("bizApp", app)
                .notBlank("biz", biz)
                .notBlank("wxToken", wxToken)
                .result();
        if(Objects.nonNull(result)){
            throw new FieldValidateException(result);
        }
    }
}
