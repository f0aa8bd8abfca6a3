/*
 * Integration tests run against one started Spring context and the live database, Redis and ZeroMQ
 * endpoint that the configuration names. Redis database 11 stores the script figures as JSON, then
 * '::', then epoch milliseconds, under the ipAddress the script prints. The ZeroMQ and scheduler
 * tests compare that stored timestamp with a time taken before they trigger a push.
 */
package com.zw.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zw.monitor.common.RedisHelper;
import com.zw.monitor.runnable.TaskManage;
import com.zw.monitor.service.ShellWorkService;
import com.zw.monitor.service.impl.ShellWorkServiceImpl;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.StringUtils;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * The service's jobs, on one started context against the real MariaDB, Redis Sentinel and ZeroMQ.
 */
@SpringBootTest
class MonitorApplicationTests {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    ShellWorkService shellWorkService;

    @Autowired
    ScheduledTaskHolder scheduledTaskHolder;

    @Autowired
    ThreadPoolTaskScheduler threadPoolTaskScheduler;

    @Value("${server.ipaddress}")
    String ipAddress;

    @Value("${zmqConfig.host.server}")
    String zmqUrl;

    @Test
    void startSavesServerRowWithDecryptedPassword() {
        // Looks up the row by the configured server.ipaddress; queryForMap fails the test unless
        // exactly one row matches.
        Map<String, Object> row = jdbcTemplate.queryForMap(
                "SELECT * FROM zw_m_vehicle_adas_monitor WHERE ip_address = ?", ipAddress);
        assertEquals("zw-monitor", row.get("server_name"));
        assertEquals("monitor", row.get("system_name"));
        assertEquals("local", row.get("server_way"));
        // is_online is read through Number because the boxed type the driver returns depends on
        // the column type.
        assertEquals(1L, ((Number) row.get("is_online")).longValue());
    }

    @Test
    void startPushesScriptFiguresToRedisDb11() {
        String key = scriptIpAddress();
        // The split must give exactly two parts, so the stored JSON itself may not contain '::'.
        String[] value = RedisHelper.get(key, 11).split("::");
        assertEquals(2, value.length);
        JSONObject figures = JSONObject.parseObject(value[0]);
        assertEquals(key, figures.getString("ipAddress"));
        assertTrue(figures.containsKey("memoryUsage"));
        assertTrue(Long.parseLong(value[1]) <= System.currentTimeMillis());
        // Used as a scan pattern, the key matches itself; after deletion, both get and scan must
        // come back empty.
        assertTrue(RedisHelper.scanKeys(key, null, 11).contains(key));

        RedisHelper.del(key, 11);
        assertNull(RedisHelper.get(key, 11));
        assertTrue(RedisHelper.scanKeys(key, null, 11).isEmpty());
    }

    @Test
    void zmqUpdateRepliesSuccessAfterPushOtherRequestsFail() {
        long before = System.currentTimeMillis();
        try (ZContext context = new ZContext()) {
            ZMQ.Socket requester = context.createSocket(SocketType.REQ);
            // A REQ socket must alternate send and receive, and the 30-second timeout turns a
            // missing reply into null and a failed assertion instead of a hang.
            requester.setReceiveTimeOut(30000);
            requester.connect(zmqUrl);
            requester.send("status");
            assertEquals("fail", requester.recvStr());
            requester.send("update");
            assertEquals("success", requester.recvStr());
        }
        assertTrue(pushedAt() >= before);
    }

    @Test
    void hourlyPushRunsOnSchedulerBesideListener() throws Exception {
        // orElseThrow fails the test unless a cron task with this six-field expression (second 0,
        // minute 1, every hour) targets TaskManage.
        ScheduledMethodRunnable push = scheduledTaskHolder.getScheduledTasks().stream()
                .map(ScheduledTask::getTask)
                .filter(task -> task instanceof CronTask && "0 1 * * * *".equals(((CronTask) task).getExpression()))
                .map(task -> (ScheduledMethodRunnable) task.getRunnable())
                .filter(runnable -> runnable.getTarget() instanceof TaskManage)
                .findFirst().orElseThrow();
        assertEquals("pushToRedis", push.getMethod().getName());

        long before = System.currentTimeMillis();
        // Runs the push now on the same scheduler's pool instead of waiting for minute 1 of the
        // hour; get throws if the push fails or takes over 30 seconds.
        threadPoolTaskScheduler.submit(push).get(30, TimeUnit.SECONDS);
        assertTrue(pushedAt() >= before);
    }

    @Test
    void missingScriptGivesNoFigures() {
        // Built outside Spring, so @Value is not applied and the path is set by reflection.
        ShellWorkServiceImpl service = new ShellWorkServiceImpl();
        ReflectionTestUtils.setField(service, "performanceShell", "scripts/missing.sh");
        // isEmpty accepts both null, when sh cannot start, and an empty string, when sh runs but
        // the script is absent.
        assertTrue(StringUtils.isEmpty(service.getPerformance()));
    }

    private String scriptIpAddress() {
        return JSONObject.parseObject(shellWorkService.getPerformance()).getString("ipAddress");
    }

    private long pushedAt() {
        String value = RedisHelper.get(scriptIpAddress(), 11);
        // Takes the millisecond timestamp after the last '::' of the value stored for the script's
        // address.
        return Long.parseLong(value.substring(value.lastIndexOf("::") + 2));
    }
}
