package cn.vallavio.stub;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.HttpEncodingAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorMvcAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.ComponentScan;

/**
 * Stand-in server for the outside services (WeChat, exclusive business users, mb-order-api, UPC),
 * for local runs and tests. Its auto-configuration is listed by hand and it reads only
 * stub-server.yml, so it also starts inside an app's test JVM.
 */
@SpringBootConfiguration
@ComponentScan("cn.vallavio.stub")
@ImportAutoConfiguration({
        PropertyPlaceholderAutoConfiguration.class,
        ServletWebServerFactoryAutoConfiguration.class,
        DispatcherServletAutoConfiguration.class,
        WebMvcAutoConfiguration.class,
        HttpMessageConvertersAutoConfiguration.class,
        HttpEncodingAutoConfiguration.class,
        JacksonAutoConfiguration.class,
        ErrorMvcAutoConfiguration.class})
public class StubServerApplication {

    private static boolean started;

    public static void main(String[] args) {
        run(args);
    }

    /**
     * Starts the server on the given port, once per JVM.
     */
    public static synchronized void startOnce(int port) {
        if (started) {
            return;
        }
        run(new String[]{"--server.port=" + port});
    }

    private static synchronized void run(String[] args) {
        String[] all = new String[args.length + 2];
        // its own settings only, and no Spring Cloud bootstrap context
        all[0] = "--spring.config.name=stub-server";
        all[1] = "--spring.cloud.bootstrap.enabled=false";
        System.arraycopy(args, 0, all, 2, args.length);
        new SpringApplicationBuilder(StubServerApplication.class)
                .web(WebApplicationType.SERVLET)
                .run(all);
        started = true;
    }
}
