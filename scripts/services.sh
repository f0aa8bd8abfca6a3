#!/bin/sh
# Installs (from Debian's packages) and starts the servers the monitor talks to, on this machine's loopback:
# MariaDB (for MySQL) with the database and user that application.properties names,
# redis-server with a password, and redis-sentinel watching it as master "mymaster".
# Running it again does no harm: what is installed or running is left as it is.
set -e
export PATH="$PATH:/usr/sbin:/sbin"
DB_NAME=zw_monitor
DB_USER=monitor
# db.password in application.properties is this password encrypted with Druid's ConfigTools
DB_PASSWORD=zwMonitorDb2026
REDIS_PASSWORD=zwMonitorRedis2026
RUN_DIR=${TMPDIR:-/tmp}/zw-monitor-services

if ! command -v mariadbd >/dev/null || ! command -v redis-sentinel >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server redis-server redis-sentinel
fi
mkdir -p "$RUN_DIR"

mysqladmin ping >/dev/null 2>&1 || service mariadb start
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS $DB_NAME;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON $DB_NAME.* TO '$DB_USER'@'localhost';
SQL

if ! redis-cli -p 6379 -a "$REDIS_PASSWORD" --no-auth-warning ping 2>/dev/null | grep -q PONG; then
    redis-server --bind 127.0.0.1 --port 6379 --requirepass "$REDIS_PASSWORD" --daemonize yes \
        --dir "$RUN_DIR" --logfile "$RUN_DIR/redis.log"
fi

if ! redis-cli -p 26379 ping 2>/dev/null | grep -q PONG; then
    cat > "$RUN_DIR/sentinel.conf" <<CONF
bind 127.0.0.1
port 26379
daemonize yes
logfile $RUN_DIR/sentinel.log
sentinel monitor mymaster 127.0.0.1 6379 1
sentinel auth-pass mymaster $REDIS_PASSWORD
CONF
    redis-sentinel "$RUN_DIR/sentinel.conf"
fi

for i in 1 2 3 4 5 6 7 8 9 10; do
    redis-cli -p 26379 sentinel get-master-addr-by-name mymaster | grep -q 6379 && exit 0
    sleep 1
done
echo "redis-sentinel does not answer for mymaster" >&2
exit 1
