/*
 * Saves whatever a URL serves to a file in a directory that it creates when needed. Failures are
 * logged and not thrown, so a caller cannot tell from the call whether the file was written.
 */
package cn.vallavio.nbbaby.common.utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {

    private static final Logger log = LoggerFactory.getLogger(HttpClient.class);

    /**
     * Saves the picture at url as dir + fileName, creating dir when missing.
     */
    public static void downloadPicture(String url, String dir, String fileName) {
        File folder = new File(dir);
        // The result is ignored; if the directory cannot be made, the copy fails and is logged.
        folder.mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            // REPLACE_EXISTING overwrites any earlier file of the same name.
            Files.copy(in, new File(folder, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            log.error("downloadPicture fail url:{}", url, e);
        }
    }
}
