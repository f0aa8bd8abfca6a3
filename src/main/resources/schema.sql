CREATE TABLE IF NOT EXISTS zw_m_vehicle_adas_monitor (
    ip_address VARCHAR(64) NOT NULL PRIMARY KEY,
    server_name VARCHAR(255),
    is_online BIGINT NOT NULL,
    system_name VARCHAR(255),
    server_way VARCHAR(255)
);
