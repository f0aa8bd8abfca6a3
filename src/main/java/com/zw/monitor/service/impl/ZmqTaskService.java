/*
 * Runs a ZeroMQ reply server on the configured address. Each "update" message triggers a Redis
 * refresh through RedisTaskService and is answered "success"; any other message is answered
 * "fail".
 */
package com.zw.monitor.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.zeromq.ZMQ;

@Component
public class ZmqTaskService {

    private static final Logger log = LoggerFactory.getLogger(ZmqTaskService.class);
    @Value("${zmqConfig.host.server}")
    private String bindUrl;

    @Autowired
    RedisTaskService redisTaskService;
    /**
     * 数据导入到redis
     * @throws Exception
     */
    public void start() throws Exception{
        ZMQ.Context context = ZMQ.context(1);
        // A REP socket must answer each message before it receives the next one, so both branches
        // below send exactly one reply.
        ZMQ.Socket responder= context.socket(ZMQ.REP);
        responder.bind(bindUrl);

        while(!Thread.currentThread().isInterrupted()){
            log.info("wait connect");
            // Blocks until a message arrives; the interrupt flag is checked only between messages.
            byte[] request=responder.recv(0);
            String receiveMessage=new String(request);
            System.out.println("Received " + receiveMessage);
            if(receiveMessage.equals("update")){
                redisTaskService.pushInfoToRedis();
                responder.send("success".getBytes(), 0);
            } else {
                responder.send("fail".getBytes(), 0);
            }
        }
        responder.close();
        context.term();
    }
}
