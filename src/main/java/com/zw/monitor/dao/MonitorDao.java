package com.zw.monitor.dao;

import com.zw.monitor.entityDao.ZwMVehicleAdasMonitor;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * desc:   MonitorDao 操作Dao
 *
 */
public interface MonitorDao  extends JpaRepository<ZwMVehicleAdasMonitor, String> {

}
