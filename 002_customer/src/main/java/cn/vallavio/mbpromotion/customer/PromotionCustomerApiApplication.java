/*
 * Starts the Spring Boot service. It scans components under three package roots, registers MyBatis
 * mappers from one mapper package and Feign clients under cn.vallavio, and turns on service
 * discovery, Spring caching and Hystrix.
 */
package cn.vallavio.mbpromotion.customer;

import lombok.extern.slf4j.Slf4j;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 小程序接口服务
 *
 */
@Slf4j
@SpringBootApplication(scanBasePackages = {"cn.vallavio.mbpromotion","cn.vallavio.exclusive","cn.vallavio.order"})
@MapperScan(value = {"cn.vallavio.mbpromotion.base.mybatisplus.mapper"})
@EnableFeignClients(basePackages = "cn.vallavio.*")
@EnableDiscoveryClient
@EnableCaching
@EnableHystrix
public class PromotionCustomerApiApplication {
    public static void main(String[] args) {
        // Passes the command-line arguments to SpringApplication, which builds the context with
        // every annotation above applied.
        SpringApplication.run(PromotionCustomerApiApplication.class, args);
    }
}
