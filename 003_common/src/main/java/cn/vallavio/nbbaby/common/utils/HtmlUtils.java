/*
 * Converts text between HTML and plain form. `parseText` uses jsoup to keep only the text of the
 * body, and `parseTextWithNewLine` and `replaceRNWithBR` map between "<br>" and line breaks in
 * each direction. Each helper returns input that `StringUtils.isBlank` accepts, null included,
 * without changing it.
 */
package cn.vallavio.nbbaby.common.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * <p> Html工具类 </p>
 *
 */
public class HtmlUtils {

    /**
     * 解析文本
     *
     * @param content
     * @return
     */
    public static String parseText(String content) {
        if (StringUtils.isBlank(content)) {
            return content;
        }

        // 解析HTML字符串返回一个Document实现
        Document document = Jsoup.parse(content);
        return document.body().text(); // 只要Html中文字部分
    }

    public static String parseTextWithNewLine(String content) {
        if (StringUtils.isBlank(content)) {
            return content;
        }
        // Matches only the literal lowercase "<br>", so "<br/>" and "<BR>" stay as they are.
        content = content.replace("<br>", "\n");
        return content;
    }

    /**
     * 替换\r\n 为br，支持换行展示
     */
    public static String replaceRNWithBR(String content) {
        if (StringUtils.isBlank(content)) {
            return content;
        }
        // "\r\n" has to be replaced first: "a\r\nb" becomes "a<br>b", while the reverse order
        // would leave "a\r<br>b".
        content = content.replace("\r\n", "<br>");
        return content.replace("\n", "<br>");
    }

    public static void main(String[] args) {
        String content = "1.更多品类上线了，优化首页宫格。\r\n" +
                "2.优化内容栏目，话题好文上线了。\r\n" +
                "3.修价格更新，价格所见即所得。";
        content = HtmlUtils.replaceRNWithBR(content);
        System.out.println(content);
    }
}
