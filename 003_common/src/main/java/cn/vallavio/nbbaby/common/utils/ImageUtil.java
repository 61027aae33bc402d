/*
 * Normalises image URLs and derives resized or watermarked URLs from them. getOriginUrl and reSize
 * first pass input through buildHttp, so the later prefix checks and regexes see a full URL.
 * reSize then sends OSS-hosted URLs to ossResize or rewrites the "_WxH" size before the extension,
 * and ossSunCodeLogo builds an OSS chain that overlays a logo on a QR image.
 */
package cn.vallavio.nbbaby.common.utils;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * 图片工具类
 */
public class ImageUtil {

    // 固定宽度
    public static final String FIX_WIDTH = "?x-oss-process=image/resize,m_lfit,w_%d";

    /**
     * 图片地址https处理
     *
     * @param url 图片地址
     * @return 兼容后的URL
     */
    public static String buildHttp(String url) {
        // Blank input yields an empty string, so callers can run string methods on the result.
        if (StringUtils.isBlank(url)) {
            return "";
        }
        if(url.startsWith("https")){
            return url;
        }
        if (url.indexOf("pconline") > -1 || url.indexOf("vallavio") > -1 || url.indexOf("pchouse") > -1 || url.indexOf("pclady") > -1) {
            if (url.startsWith("http")) {
                return "https" + url.substring(4);
            } else if(url.startsWith("//")) {
                return "https:" + url;
            }
        } else {
            if (url.startsWith("http")) {
                return url;
            } else if(url.startsWith("//")) {
                return "http:" + url;
            }
        }
        return url;
    }

    /**
     * 获取原图
     *
     * @param imgUrl 图片URL
     * @return String
     */
    public static String getOriginUrl(String imgUrl) {
        imgUrl = buildHttp(imgUrl);
        // Strips the size segment between the last "_" and the last ".", e.g. "pic_800x600.jpg"
        // becomes "pic.jpg". If that segment has no "x", or the last "_" comes after the last ".",
        // the URL is kept.
        int index1 = imgUrl.lastIndexOf("_");
        int index2 = imgUrl.lastIndexOf(".");
        String sizeStr = "";
        if (index1 > -1 && index2 > index1) {
            sizeStr = imgUrl.substring(index1, index2);
            int x = sizeStr.indexOf("x");
            if (sizeStr.indexOf("x") > -1) {
                String originWidth = sizeStr.substring(1, x);
                imgUrl = imgUrl.replace(sizeStr, "");
                System.out.println("originWidth = " + originWidth);
            }
        }

        return imgUrl;
    }

    /**
     * 缩放图片 //中心点缩放找不到相对应的参考图的话只能缩放原宽度
     *
     * @param imgUrl 图片URL
     * @param width  图片宽度，如果高为0，则为原图缩放
     * @param height 图片高度
     * @return String
     */
    public static String reSize(String imgUrl, int width, int height) {

        imgUrl = buildHttp(imgUrl);

        if(imgUrl.indexOf("aliyuncs") > -1){
            return ossResize(imgUrl, width);
        }
        int index1 = imgUrl.lastIndexOf("_");
        int index2 = imgUrl.lastIndexOf(".");
        String sizeStr = "";
        boolean needChange = false;
        try {
            // needChange comes from the text between the last "_" and the last ".". For
            // "pic_800x600.jpg", width 300 is below 800, so the URL is rewritten, while width 1000
            // returns it unchanged. A segment without "x", like "_300", always rewrites, and no
            // "_" or no "." keeps the URL.
            if (index1 > -1 && index2 > -1) {
                sizeStr = imgUrl.substring(index1, index2);
                int x = sizeStr.indexOf("x");
                if (sizeStr.indexOf("x") > -1) {
                    String originWidth = sizeStr.substring(1, x);
                    int originWidthNum = 0;
                    try{
                        originWidthNum = Integer.parseInt(originWidth);
                    }catch (Exception e){
                        System.out.println("parseIntOriginWidthNum " + imgUrl);
                    }
                    if (originWidthNum != 0 && width < originWidthNum) {
                        needChange = true;
                    }
                }else{
                    needChange = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            needChange = false;
        }

        //原图为小图的话就直接返回
        if (!needChange) {
            return imgUrl;
        }

        //t-upc图片处理
        if (imgUrl.matches("(http(s?)://t-upc.(pchouse|pconline|pcbaby|pclady).com.cn)(.*)/(.*)(_[0-9]*(x[0-9]*)?)?(\\..*)")) {
            // The name before the size is matched lazily, so an existing size is replaced, not kept.
            String regex = "(http(s?)://t-upc.(pchouse|pconline|pcbaby|pclady).com.cn)(.*)/(.*?)(_[0-9]*(x[0-9]*)?)?(\\.[^.]*)$";
            // Example: ".../dir/pic_800x600.jpg" with width 300 and height 200 becomes
            // ".../dir/pic_300x200.jpg", and with height 0 it becomes ".../dir/pic_300.jpg".
            if (height > 0) {
                imgUrl = imgUrl.replaceAll(regex, "$1$4/$5_" + width + "x" + height + "$8"); // 替换大小
            } else {
                imgUrl = imgUrl.replaceAll(regex, "$1$4/$5_" + width + "$8"); // 替换大小
            }
        }
        //img图片服务器的处理
        if (imgUrl.matches("(http(s?)://img[0-3]?).(pchouse|pconline|pcbaby|pclady).(.*)/(.*)(\\..*)")) {
            String regex = "(http(s?)://img[0-3]?).(pchouse|pconline|pcbaby|pclady).(.*)/(.*)(\\..*)$";
            imgUrl = imgUrl.replaceAll(regex, "$1rt.pconline.$4/spcgroup/width_" + width + "/$5$6");
        }
        //spcgroup缩略图处理
        if (imgUrl.indexOf("spcgroup/center_") > 0) {
            imgUrl = imgUrl.replaceAll("(spcgroup\\/center_)([0-9]{1,3})(x)([0-9]{1,3})", "$1" + width + "x" + height);
        } else if (imgUrl.indexOf("spcgroup/width_") > 0) {
            imgUrl = imgUrl.replaceAll("(spcgroup.*)/width_([0-9]{1,3})", "$1/width_" + width);
        }

        return imgUrl;
    }

    /**
     * ossSunCodeLogo 处理
     * @param qrCodeUrl 二维码
     * @param logo logo图片
     * @return String
     */
    public static String ossSunCodeLogo( String qrCodeUrl, String logo ){

        // If either argument is blank, the QR URL is returned untouched, with no watermark.
        if(StringUtils.isBlank(qrCodeUrl) || StringUtils.isBlank(logo)){
            return qrCodeUrl;
        }
        String originImage = qrCodeUrl;
        if( qrCodeUrl.contains("?")){
            originImage = qrCodeUrl.substring(0, qrCodeUrl.indexOf("?"));
        }
        System.out.println("originImage = " + originImage);
        String originLogo = logo;

        if( logo.contains("/vallavio/") && logo.contains("?")){
            originLogo = logo.substring(logo.indexOf("/vallavio/") + 1, logo.indexOf("?"));
        }else if( logo.contains("/vallavio/")){
            originLogo = logo.substring( logo.indexOf("/vallavio/") + 1 );
        }
        String ossLogo =  originLogo + "?x-oss-process=image/resize,m_pad,h_180,w_180/circle,r_100";
        System.out.println("ossLogo = " + ossLogo);

        // The logo reference, with its own resize and circle step, is URL-safe Base64-encoded so
        // it fits in the watermark parameter, and it is centred on the QR image filled to 430 by
        // 430.
        StringBuilder sb = new StringBuilder(originImage)
                .append("?x-oss-process=image/resize,m_fill,h_430,w_430/")
                .append("watermark,image_")
                .append(new String(Base64.encodeBase64URLSafe(ossLogo.getBytes(StandardCharsets.UTF_8))))
                .append(",g_center");
        System.out.println( sb.toString());
        return sb.toString();
    }

    /**
     * 阿里云OSS格式化图片
     */
    public static String ossResize( String image, int width ){
        StringBuilder imageUrl = new StringBuilder(image);
        int last = image.length();
        // Cutting at the first "?" replaces existing parameters instead of stacking them, so
        // "a.jpg?x=1" with width 300 becomes "a.jpg?x-oss-process=image/resize,m_lfit,w_300".
        if (image.indexOf("?") != -1) {
            last = image.indexOf("?");
        }
        String originalImage = image.substring(0, last);
        return originalImage + String.format(FIX_WIDTH, width);
    }

    public static void main(String[] args) {
        String qr = "http://img.example/vallavio/images/vallavio_exclusive/20210626/12445058.jpg?222";
        String logo = "https://oss.example/vallavio/images/vallavio_exclusive/20210629/12445318.png";
        ossSunCodeLogo(qr, logo);
    }
}
