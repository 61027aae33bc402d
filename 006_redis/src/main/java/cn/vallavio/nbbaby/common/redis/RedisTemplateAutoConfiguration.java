/*
 * Builds the RedisTemplate this package works through, and registers RedisClient and
 * RedisTemplateUtil as beans alongside it. Keys and hash fields are stored as plain strings.
 * Values and hash values share one fastjson serializer that stores each object's class name, and
 * its parser config accepts class names under the project's package prefix.
 */
package cn.vallavio.nbbaby.common.redis;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
@Import({RedisClient.class, RedisTemplateUtil.class})
public class RedisTemplateAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(name = {"redisClientTemplate"})
    public RedisTemplate<String, Object> redisClientTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        initDomainRedisTemplate(redisTemplate, factory);
        return redisTemplate;
    }

    // Sets the serializers and the connection on the new template; called once from
    // redisClientTemplate before the template is returned.
    private void initDomainRedisTemplate(RedisTemplate<String, Object> redisTemplate, RedisConnectionFactory factory) {
        FastJsonRedisSerializer fastJsonRedisSerializer = new FastJsonRedisSerializer<>(Object.class);
        // Values keep their class name, so a cached object is read back as its own class.
        fastJsonRedisSerializer.getFastJsonConfig().setSerializerFeatures(SerializerFeature.WriteClassName);
        ParserConfig parserConfig = new ParserConfig();
        // Type names beginning with this prefix are accepted when fastjson reads back the class
        // name that WriteClassName stored with a value.
        parserConfig.addAccept("cn.vallavio.");
        fastJsonRedisSerializer.getFastJsonConfig().setParserConfig(parserConfig);
        redisTemplate.setValueSerializer(fastJsonRedisSerializer);
        redisTemplate.setHashValueSerializer(fastJsonRedisSerializer);
        // 使用StringRedisSerializer来序列化和反序列化redis的key值
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        redisTemplate.setEnableTransactionSupport(false);
        redisTemplate.setConnectionFactory(factory);
    }

}
