/*
 * Copies an image from a web URL to upload storage. upload fetches the body through WebClient and
 * buffers it in memory. It then asks UpcApi for a signed upload target, sends the bytes there with
 * an HTTP PUT via OkHttp, and returns the public address taken from the same signing response. The
 * UpcApi client is a static field that the injection method fills when Spring creates the bean, so
 * upload works only after that.
 */
package cn.vallavio.nbbaby.common.utils.file;

import cn.vallavio.nbbaby.common.api.upc.UpcApi;
import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.utils.JsonUtils;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.web.OkHttpUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class ImageIOUtil {

    private static final Logger log = LoggerFactory.getLogger(ImageIOUtil.class);

    @Autowired
    public static UpcApi upcExclusiveApi;

    @Autowired
    public void ImageIOUtil(UpcApi upcExclusiveApi){
        this.upcExclusiveApi= upcExclusiveApi;
    }

    public static String upload(String url){


        if (StringUtils.isBlank(url)){
            throw new AppRuntimeException(null, "网络图片url不能空");
        }
        String clientIp = ""; //本机ip
        try {
            // If the local address cannot be resolved, the empty string is sent as the client IP.
            clientIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        try {
            inputStream = getInputStreamFromUrl(url);
            if (Objects.isNull(inputStream)){
                throw new AppRuntimeException(null, "网络图片url获取失败");
            }

            byte[] imgData =  inputStreamToByteArr(inputStream);

            // A body of 74 bytes or fewer is rejected, and its bytes are decoded as text in the
            // platform charset to form the message. A 75-byte body passes.
            if(imgData.length <= 74){
                throw new FieldValidateException(new String(imgData));
            }
            final UpcApi.ImageSignReq req = new UpcApi.ImageSignReq();
            req.setClientIp(clientIp);
            // The extension is always jpg, whatever format was fetched.
            req.setFileExt("jpg");
            req.setNickName(null);
            //3. 调用接口触发请求，获取响应 `JSONObject` 对象
            final JSONObject imageSign = upcExclusiveApi.getImageSignForManager(req);
            log.info("getImageSignForManager = {}", JsonUtils.objectToJSONString(imageSign));
            if(Objects.isNull(imageSign) || imageSign.isEmpty()){
                log.warn("getImageSignForManagerIsNull");
                throw new AppRuntimeException("get image sign fail");
            }

            //4.获取上传签名
            final String signedUrl = imageSign.getString("signedUrl");

            //5. 使用http put上传图片
            Response response = OkHttpUtils.httpPutFileBytes(signedUrl, imgData, OkHttpUtils.getOkClient2());
            // Only the status is read below, so the body is closed at once to free the connection.
            if (response != null) {
                response.close();
            }
            // Any non-2xx status counts as failure. isSuccessful reads only the status code, which
            // stays available after close.
            if(response==null || !response.isSuccessful()){
                log.error("uploadImages:uploadFail");
                throw new AppRuntimeException(null, "upload image sign fail");
            }
            //6.获取上传后的图片地址
            final String publicUrl = imageSign.getString("publicUrl");
            if(StringUtils.isBlank(publicUrl)){
                log.error("uploadImages:uploadPicFail");
                throw new AppRuntimeException(null, "upload image fail");
            }
            return publicUrl;
        } catch (IOException e) {
            e.printStackTrace();
            log.error("uploadImagesErr::",e);
            throw new AppRuntimeException(null, "网络图片url获取失败");
        } finally {
            if (Objects.nonNull(inputStream)){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, so 2500 bytes arrive as 1024, 1024 and 452.
     * It then closes the stream it was given.
     */
    private static byte[] inputStreamToByteArr(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] imgData = new byte[1024];
        int len;
        while ((len = inputStream.read(imgData)) != -1) {
            byteArrayOutputStream.write(imgData, 0, len);
        }
        byteArrayOutputStream.close();
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    private static InputStream getInputStreamFromUrl(String url) throws IOException {
        // retrieve turns a 4xx or 5xx status into an unchecked WebClientResponseException, which
        // upload does not catch.
        Mono<Resource> mono = WebClientUtil.webClient.get()
                .uri(url)
                .accept(MediaType.ALL)
                .retrieve()
                .bodyToMono(Resource.class);

        // block waits for the whole body, and no timeout is set here.
        Resource resource = mono.block();
        // An empty body gives no resource; upload then reports the fetch as failed.
        return resource == null ? null : resource.getInputStream();
    }

}
