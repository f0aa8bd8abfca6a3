/*
 * Holds the server IP address parsed from the performance script's JSON output.
 */
package com.zw.monitor.entity;

/**
 * 性能指标脚本输出的JSON
 */
public class PerformanceEntity {
    /**
     * ip地址
     */
    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
