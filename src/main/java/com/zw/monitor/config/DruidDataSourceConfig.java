/*
 * Builds the application's primary JDBC DataSource as a Druid pool from db.* properties injected
 * by Spring. The password goes through Druid's config filter with decryption turned on, so
 * db.password is expected in encrypted form, decrypted with db.publicKey. The pool is initialized
 * eagerly, and an initialization failure is only logged, so the bean is still returned.
 */
package com.zw.monitor.config;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class DruidDataSourceConfig {

    private static final Logger log = LoggerFactory.getLogger(DruidDataSourceConfig.class);

    @Value("${db.url}")
    private String url;

    @Value("${db.username}")
    private String username;

    @Value("${db.password}")
    private String password;

    @Value("${db.driver}")
    private String driverClassName;

    @Value("${db.publicKey}")
    private String publicKey;

    @Value("${db.validationQuery}")
    private String validationQuery;

    @Value("${db.filters}")
    private String filters;

    @Value("${db.initSize}")
    private int initSize;

    @Value("${db.minIdle}")
    private int minIdle;

    @Bean
    @Primary
    public DataSource dataSource() {
        DruidDataSource ds = new DruidDataSource();
        ds.setDriverClassName(driverClassName);
        ds.setUsername(username);
        ds.setPassword(password);
        try {
            // Turns on Druid's config filter, which reads the decrypt settings given below.
            ds.setFilters("config");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Tells the config filter to decrypt the password using the injected public key.
        ds.setConnectionProperties("config.decrypt=true;config.decrypt.key="+publicKey);
        ds.setUrl(url);
        ds.setValidationQuery(validationQuery);
        ds.setInitialSize(initSize);
        ds.setMinIdle(minIdle);
        try {
            // Opens the initial connections now, so connection or decryption problems show up at
            // startup in the log and not on first use.
            ds.init();
        } catch (SQLException e) {
            log.error(e.getMessage(), e);
        }
        return ds;
    }
}
