package com.zw.monitor.service;

/**
 * 执行linux shell
 */
public interface ShellWorkService {
    /**
     * 获取性能指标
     */
    String getPerformance();
}
