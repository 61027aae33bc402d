/*
 * Registers a metadata attribute with the remote content service by POSTing a JSON definition. It
 * does this once for a single content type, or once per mapped channel when the type is "all". The
 * target host and token flag are static fields that the constructor may rewrite, so the profile
 * seen at construction applies to every later static call.
 */
package cn.vallavio.nbbaby.common.api.content;

import cn.vallavio.nbbaby.common.enums.ContentTypeEnum;
import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

//元数据相关操作
public class ContentMetaDataApi {
    public static String X_TOKEN_NAME = "X-TOKEN";
    private static String BASE_DOMAIN = "http://api2.platform.example/p.ctt.pcp";
    private static Boolean useToken = true ;
    private static String BASE_URI = "/api/metadata";
    @Autowired
    public ContentMetaDataApi(@Value("${spring.profiles.active}") String active) {
        // Any profile other than "prod", including a null one, switches the shared static host to
        // the QA domain.
        if(!"prod".equals(active)){
            BASE_DOMAIN = "http://qa-api.platform.example/p.ctt.pcp";
            useToken = true ;
        }
    }
    /**
     * 新增元数据
     * */
    public static HttpResult addMetaData(String attrName , String attrDataType, String contentType, String biz){
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Site", "VallaVio");
        headers.put("Biz", biz);
        headers.put(X_TOKEN_NAME, ContentApi.getXToken());

        // Every new attribute is sent as indexed and exempt from audit.
        JSONObject reqBody = new JSONObject();
        reqBody.put("name", attrName);
        reqBody.put("dataType", attrDataType);
        reqBody.put("hasIndex", true);
        reqBody.put("needAudit", false);

        HttpResult result = null ;
        if(!"all".equals(contentType)){
            reqBody.put("contentType", contentType);
            result = HttpClient.postWithBody(BASE_DOMAIN + BASE_URI, reqBody.toJSONString(),3, headers);
        }else{
            //批量添加各频道的元数据
            for(int i = 1;i<14;i++){
                if(ContentTypeEnum.getSourceByBabyType(i) == null || i == 7 || i == 10){
                    continue;
                }
                reqBody.put("contentType", ContentTypeEnum.getContentTypeByBabyType(i));
                HttpResult res = HttpClient.postWithBody(BASE_DOMAIN + BASE_URI, reqBody.toJSONString(),3, headers);
                // Stops at the first non-200 reply and returns it, so attributes already created
                // for earlier types stay in place; on full success the last reply is returned, or
                // null if every type was skipped.
                if(res.statusCode != 200){
                    return res ;
                }
                result = res ;
            }
        }
        return result ;
    }

}
