/*
 * Moves activity images to new storage: for each stored activity image whose URL contains a set
 * host substring, it requests a signed upload URL, downloads the image into a local temp
 * directory, PUTs the bytes to the signed URL and, on success, replaces the record's URL with the
 * returned public URL. Rows are processed and updated one at a time, so a run that stops partway
 * keeps the rows already updated.
 */
package cn.vallavio.mbpromotion.customer.api.controller;

import cn.hutool.core.io.FileUtil;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityImageDAO;
import cn.vallavio.nbbaby.common.utils.web.OkHttpUtils;
import cn.vallavio.nbbaby.common.api.upc.UpcApi;
import cn.vallavio.nbbaby.common.utils.HttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Autowired
    private ActivityImageDAO activityImageDAO;

    @Autowired
    private UpcApi upcExclusiveApi;


    @GetMapping("/test/imgToAli")
    public String activityImgToAli() {
        // Loads every activity image in one query; rows whose URL lacks the host substring are
        // skipped untouched.
        List<ActivityImage> list = activityImageDAO.list();
        for (ActivityImage activityImage : list) {
            String imageUrl = activityImage.getImageUrl();
            if (imageUrl.contains("img.example")) {
                UpcApi.ImageSignReq req = new UpcApi.ImageSignReq();
                // The extension is the text after the last dot and the name the text after the
                // last slash, so a URL ending in /a/b.png gives png and b.png; the name is reused
                // for the temp file.
                String fileExt = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
                String imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                req.setFileExt(fileExt);
                JSONObject imagePostSignForManager = upcExclusiveApi.getImageSignForManager(req);
                log.info("UpcImagePutResponse = {}", JSON.toJSONString(imagePostSignForManager));

                //图片下载到临时目录
                HttpClient.downloadPicture(imageUrl, "/data/temp/", imgName);

                File file = new File("/data/temp/" + imgName);
                byte[] fileByte = FileUtil.readBytes(file);

                // A null or unsuccessful response removes the temp file and moves on, so that row
                // keeps its old URL.
                Response response = OkHttpUtils.httpPutFileBytes(imagePostSignForManager.getString("signedUrl"), fileByte, new OkHttpClient[]{OkHttpUtils.getOkClient2(true)});
                if (response == null || !response.isSuccessful()) {
                    log.info("传图片失败");
                    file.delete();
                    continue;
                }
                String publicUrl = imagePostSignForManager.getString("publicUrl");
                log.info("上传路径：" + publicUrl);
                activityImage.setImageUrl(publicUrl);
                activityImageDAO.updateById(activityImage);
                file.delete();
            }
        }
        return "success";
    }
}
