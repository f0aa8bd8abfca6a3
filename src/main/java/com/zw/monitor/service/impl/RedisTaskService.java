/*
 * Takes a JSON performance snapshot from ShellWorkService and caches it in Redis, keyed by the IP
 * address parsed from that JSON, and saves this server's configured identity as a database row.
 * init runs both steps once when Spring wires the bean. pushInfoToRedis is also called every hour
 * by TaskManage, and on each "update" request that ZmqTaskService receives.
 */
package com.zw.monitor.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.monitor.common.RedisHelper;
import com.zw.monitor.dao.MonitorDao;
import com.zw.monitor.entity.PerformanceEntity;
import com.zw.monitor.entityDao.ZwMVehicleAdasMonitor;
import com.zw.monitor.service.ShellWorkService;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@PropertySource(value = "classpath:application.properties",encoding = "UTF-8")
public class RedisTaskService {

    private static final Logger log = LoggerFactory.getLogger(RedisTaskService.class);

    @Autowired
    ShellWorkService shellWorkService;

    @Value("${server.ipaddress}")
    private String ipAddress;

    @Value("${server.serverName}")
    private String serverName;

    @Value("${server.systemName}")
    private String systemName;

    @Value("${server.serverWay}")
    private String serverWay;

    @Value("${server.isOnline}")
    private String isOnline;

    @Autowired
    MonitorDao monitorDao;

    @Autowired
    public void init() {
        pushInfoToRedis();
        pushInfoToMysql();
    }

    public void pushInfoToRedis() {
        String performance = shellWorkService.getPerformance();
        log.info("---------------------" + serverName);
        // Empty or "0" output is only logged; the parse and the Redis write below still run.
        if(StringUtils.isEmpty(performance)) {
            log.info("shell缓冲区数据读取失败");
        }
        if(("0").equals(performance)) {
            log.info("shell输出结果为0");
        }
        String redisKey = "";
        // If the output can't be parsed into an object with an IP address, the exception is caught
        // and logged, redisKey keeps its initial value, and the write below still happens.
        try {
            PerformanceEntity performanceEntity = JSONObject.parseObject(performance, PerformanceEntity.class);
            redisKey = performanceEntity.getIpAddress();
        } catch (Exception e) {
            log.error("脚本出错:{}", performance);
        }
        // Stores the raw output with the current epoch milliseconds appended after "::", as in
        // "<output>::<millis>"; 11 is passed as RedisHelper's third argument.
        RedisHelper.set(redisKey, performance + "::" + System.currentTimeMillis(), 11);
    }

    @Transactional(rollbackOn = Exception.class)
    public void pushInfoToMysql () {
        try {
            ZwMVehicleAdasMonitor zwMVehicleAdasMonitor = new ZwMVehicleAdasMonitor();
            zwMVehicleAdasMonitor.setIpAddress(ipAddress);
            // A non-numeric server.isOnline makes parseLong throw; the catch logs the error and
            // nothing is saved.
            zwMVehicleAdasMonitor.setIsOnline(Long.parseLong(isOnline));
            zwMVehicleAdasMonitor.setServerName(serverName);
            zwMVehicleAdasMonitor.setServerWay(serverWay);
            zwMVehicleAdasMonitor.setSystemName(systemName);
            monitorDao.save(zwMVehicleAdasMonitor);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("数据导入出错",e);
        }
    }
}
