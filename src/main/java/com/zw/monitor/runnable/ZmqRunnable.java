/*
 * Lets the scheduler run ZmqTaskService's blocking listener; if it throws, the stack trace is
 * printed and this run ends.
 */
package com.zw.monitor.runnable;

import com.zw.monitor.service.impl.ZmqTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ZmqRunnable implements Runnable{

    @Autowired
    ZmqTaskService zmqTaskService;

    @Override
    public void run() {
        try {
            zmqTaskService.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
