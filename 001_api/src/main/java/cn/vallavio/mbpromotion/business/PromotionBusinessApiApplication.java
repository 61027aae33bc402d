/*
 * Boots the store-staff API as a Spring Boot application: components are scanned under both
 * cn.vallavio.mbpromotion and cn.vallavio.exclusive, and MyBatis mappers come from the base mapper
 * package. Feign clients under cn.vallavio, service discovery, caching and Hystrix are switched
 * on.
 */
package cn.vallavio.mbpromotion.business;

import lombok.extern.slf4j.Slf4j;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 门店端接口服务
 *
 */
@Slf4j
@SpringBootApplication(scanBasePackages = {"cn.vallavio.mbpromotion","cn.vallavio.exclusive"})
@MapperScan(value = {"cn.vallavio.mbpromotion.base.mybatisplus.mapper"})
@EnableFeignClients(basePackages = "cn.vallavio.*")
@EnableDiscoveryClient
@EnableCaching
@EnableHystrix
public class PromotionBusinessApiApplication {
    public static void main(String[] args) {
        SpringApplication.run(PromotionBusinessApiApplication.class, args);
    }
}
