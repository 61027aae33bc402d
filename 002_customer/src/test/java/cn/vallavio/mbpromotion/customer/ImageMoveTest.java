/*
 * Seeds one image file on the stub's UPC store and an ActivityImage row that points at it, then
 * runs /test/imgToAli. The test then checks that the row's URL was rewritten to a new one that
 * serves the same bytes.
 */
package cn.vallavio.mbpromotion.customer;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityImageDAO;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * /test/imgToAli moves img.example images to the UPC service.
 */
class ImageMoveTest extends ApiTestBase {

    @Autowired
    private ActivityImageDAO activityImageDAO;

    @Value("${stub.url}")
    private String stubUrl;

    @Test
    void imgToAliMovesImage() throws Exception {
        // A random name keeps each run's file apart; the img.example marker in the name must be
        // gone from the rewritten URL.
        String name = "img.example-" + UUID.randomUUID() + ".png";
        // Random content, so the final download proves the moved file is this one.
        byte[] bytes = UUID.randomUUID().toString().getBytes();
        // rows of earlier runs whose file the stand-in no longer holds
        activityImageDAO.remove(Wrappers.<ActivityImage>lambdaQuery().like(ActivityImage::getImageUrl, "/upc/files/img.example-"));
        // Uploads the bytes to the stub, which then serves them under /upc/files/ with the same
        // name, the URL saved in the row.
        HttpRequest.put(stubUrl + "/upc/upload/" + name).contentType("application/octet-stream").body(bytes).execute();
        ActivityImage image = new ActivityImage();
        image.setImageUrl(stubUrl + "/upc/files/" + name);
        activityImageDAO.save(image);

        // The body must be exactly the quoted JSON string success.
        mvc.perform(get("/test/imgToAli")).andExpect(content().string("\"success\""));

        String publicUrl = activityImageDAO.getById(image.getImageId()).getImageUrl();
        assertFalse(publicUrl.contains("img.example"));
        assertArrayEquals(bytes, HttpUtil.downloadBytes(publicUrl));
    }
}
