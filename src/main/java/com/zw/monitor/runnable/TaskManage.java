/*
 * Starts the ZeroMQ listener on the task scheduler when the bean is wired, and refreshes the Redis
 * performance entry every hour.
 */
package com.zw.monitor.runnable;

import com.zw.monitor.service.impl.RedisTaskService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Component;

@Component
public class TaskManage {

    private static final Logger log = LoggerFactory.getLogger(TaskManage.class);

    @Autowired
    ZmqRunnable zmqRunnable;

    @Autowired
    RedisTaskService redisTaskService;

    @Autowired
    private ThreadPoolTaskScheduler threadPoolTaskScheduler;

    /**
     * Spring calls this once while wiring the bean; the returned string is ignored, and the
     * blocking listener runs on a scheduler thread.
     */
    @Autowired
    public String initRunnable () {
        log.info("start Process" + Thread.currentThread().getName());
            threadPoolTaskScheduler.execute(zmqRunnable);
            return "success";
    }

    /**
     * Fires at second 0 of minute 1 of every hour.
     */
    @Scheduled(cron = "0 1 * * * *")
    public void pushToRedis() {
        redisTaskService.pushInfoToRedis();
    }
}
