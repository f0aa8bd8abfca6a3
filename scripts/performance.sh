#!/bin/sh
# Prints this host's current performance figures as one line of JSON (run by ShellWorkServiceImpl).
ip=$(hostname -I | awk '{print $1}')
cpu_count=$(nproc)
cpu_load=$(cut -d ' ' -f 1 /proc/loadavg)
memory=$(awk '/^MemTotal:/ {t = $2} /^MemAvailable:/ {a = $2} END {printf "\"memoryTotal\":%d,\"memoryUsage\":%.2f", t, (t - a) * 100 / t}' /proc/meminfo)
disk=$(df -P / | awk 'NR == 2 {printf "\"diskTotal\":%d,\"diskUsage\":%.2f", $2, $3 * 100 / $2}')
printf '{"ipAddress":"%s","cpuCount":%s,"cpuLoad":%s,%s,%s}\n' "$ip" "$cpu_count" "$cpu_load" "$memory" "$disk"
