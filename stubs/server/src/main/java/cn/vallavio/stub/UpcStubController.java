/*
 * Keeps uploaded bytes only in memory, so files are lost when the server restarts. imageSign hands
 * out a random name under the configured public URL. The upload path then stores any PUT body
 * under that name without checking a signature.
 */
package cn.vallavio.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the UPC image service (signed upload URL, upload, public file), for local runs and
 * tests.
 */
@RestController
public class UpcStubController {

    @Value("${stub.public-url}")
    private String publicUrl;

    /**
     * Uploaded files by name.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * A new file name with the asked extension; fileExt comes in the query, else in the body.
     */
    @PostMapping("/api/images")
    public ResponseEntity<Map<String, String>> imageSign(@RequestParam(value = "fileExt", required = false) String fileExt,
                                                         @RequestBody(required = false) Map<String, Object> body) {
        // the query says "null" for a field the caller left empty
        if ((fileExt == null || "null".equals(fileExt)) && body != null) {
            fileExt = (String) body.get("fileExt");
        }
        if (fileExt == null || "null".equals(fileExt)) {
            return ResponseEntity.badRequest().build();
        }
        String name = UUID.randomUUID().toString().replace("-", "") + "." + fileExt;
        Map<String, String> result = new LinkedHashMap<>();
        result.put("signedUrl", publicUrl + "/upc/upload/" + name);
        result.put("publicUrl", publicUrl + "/upc/files/" + name);
        return ResponseEntity.ok(result);
    }

    @PutMapping("/upc/upload/{name:.+}")
    public ResponseEntity<Void> upload(@PathVariable("name") String name, @RequestBody byte[] bytes) {
        files.put(name, bytes);
        return ResponseEntity.ok().build();
    }

    @GetMapping("/upc/files/{name:.+}")
    public ResponseEntity<byte[]> file(@PathVariable("name") String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            return ResponseEntity.notFound().build();
        }
        MediaType type = MediaTypeFactory.getMediaType(name).orElse(MediaType.APPLICATION_OCTET_STREAM);
        return ResponseEntity.ok().contentType(type).body(bytes);
    }
}
