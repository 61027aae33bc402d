package cn.vallavio.stub;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat mini-program API (sign-in, access token, subscribe messages), for local
 * runs and tests.
 */
@RestController
public class WxStubController {

    private final ObjectMapper objectMapper;

    /**
     * Access tokens it issued.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /**
     * Subscribe messages sent, as their bodies.
     */
    private final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

    public WxStubController(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    /**
     * openid, unionid and session key derived from the code.
     */
    @GetMapping("/sns/jscode2session")
    public Map<String, Object> jscode2session(@RequestParam(value = "js_code", required = false) String jsCode) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (jsCode == null || jsCode.isEmpty()) {
            result.put("errcode", 40029);
            result.put("errmsg", "invalid code");
            return result;
        }
        // WeChat takes each code once and checks appid and secret; this stub checks neither and
        // returns the same openid, unionid and session key for a code on every call.
        result.put("openid", "openid-" + jsCode);
        result.put("unionid", "unionid-" + jsCode);
        result.put("session_key", Base64.getEncoder().encodeToString(DigestUtils.md5Digest(jsCode.getBytes(StandardCharsets.UTF_8))));
        return result;
    }

    /**
     * WeChat needs appid and secret here and its tokens lapse; this stub takes neither and keeps
     * every token it issued valid while it runs.
     */
    @GetMapping("/cgi-bin/token")
    public Map<String, Object> token() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("access_token", token);
        result.put("expires_in", 7200);
        return result;
    }

    /**
     * The body is read as bytes, so any content type the caller sets will do.
     */
    @PostMapping("/cgi-bin/message/subscribe/send")
    public Map<String, Object> send(@RequestParam(value = "access_token", required = false) String accessToken,
                                    @RequestBody byte[] body) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        if (accessToken == null || !tokens.contains(accessToken)) {
            result.put("errcode", 40001);
            result.put("errmsg", "invalid credential, access_token is invalid or not latest");
            return result;
        }
        sent.add(objectMapper.readValue(body, new TypeReference<Map<String, Object>>() {}));
        result.put("errcode", 0);
        result.put("errmsg", "ok");
        return result;
    }

    @GetMapping("/stub/wx/sent")
    public List<Map<String, Object>> sent() {
        return new ArrayList<>(sent);
    }
}
