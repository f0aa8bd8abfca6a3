/*
 * Maps one row of table zw_m_vehicle_adas_monitor to a plain JPA entity with getters and setters;
 * RedisTaskService fills every field from configuration properties and passes it to MonitorDao to
 * save.
 */
package com.zw.monitor.entityDao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "zw_m_vehicle_adas_monitor")
public class ZwMVehicleAdasMonitor {
    /**
     * ip地址
     */
    @Id
    private String ipAddress;

    /**
     * 虚拟的服务
     */
    @Column
    private String serverName;

    /**
     * 是否在线
     */
    @Column
    private long isOnline;

    /**
     * 系统名称
     */
    @Column
    private String systemName;

    /**
     * 归属服务器
     */
    @Column
    private String serverWay;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * isOnline is a long, filled by parsing the string property server.isOnline.
     */
    public long getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(long isOnline) {
        this.isOnline = isOnline;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getServerWay() {
        return serverWay;
    }

    public void setServerWay(String serverWay) {
        this.serverWay = serverWay;
    }
}
