/*
 * Gives static access to Redis through a sentinel-managed Jedis pool, built once when the class
 * loads from the sentinel list and password in PropConfig. Each operation borrows a connection
 * from getJedis, which switches it to the requested logical database, and hands it back by closing
 * it, either with try-with-resources or with returnResource. Errors are printed or logged and then
 * swallowed, so a failed read gives the caller null and a failed write does nothing.
 */
package com.zw.monitor.common;

import com.zw.monitor.config.PropConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * Redis Helper
 *
 */
public class RedisHelper {

    /**
     * Sentinel addresses split from the comma-separated redis.sentinels property; because this is
     * a set, repeated entries collapse into one.
     */
    private static final Set<String> sentinelSet = new HashSet<String>();

    /**
     * Stays null if the pool could not be built, and getJedis then returns null.
     */
    private static JedisSentinelPool jedisPool;

    private static Logger logger = LogManager.getLogger(RedisHelper.class);

    static {
        String sentinels = PropConfig.getProperty("redis.sentinels");
        String password = PropConfig.getProperty("redis.password");

        // This runs outside the try block, so a missing redis.sentinels property makes split throw
        // and class initialization fail.
        Collections.addAll(sentinelSet, sentinels.split(","));

        try {
            // Allows up to 200 connections, 50 of them idle. A borrower waits up to 10 seconds,
            // and each connection is validated before it is handed out.
            JedisPoolConfig config = new JedisPoolConfig();
            config.setMaxTotal(200);
            config.setMaxIdle(50);
            config.setMaxWaitMillis(10000);
            config.setTestOnBorrow(true);

            if (!sentinelSet.isEmpty()) {
                // The sentinels are asked for the master registered as mymaster, and the pool
                // follows that master when it fails over.
                jedisPool = new JedisSentinelPool("mymaster", sentinelSet,config,password);
                System.out.println("jedisPool" + jedisPool);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a pooled connection set to dbIndex, or null when no pool exists or borrowing fails;
     * the caller must close it so it goes back to the pool.
     */
    public static Jedis getJedis(int dbIndex) {
        Jedis jedis = null;
        try {
            if (jedisPool != null) {
                jedis = jedisPool.getResource();
                // The selected database belongs to the connection, and pooled connections are
                // reused, so every borrow must select again.
                jedis.select(dbIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jedis;
    }

    public static void set(String key, String value, int dbIndex) {
        try (Jedis jedis = getJedis(dbIndex)) {
            // A null or empty value is stored as an empty string.
            value = !StringUtils.isEmpty(value) ? value : "";
            jedis.set(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void del(String key, int dbIndex) {
        try (Jedis jedis = getJedis(dbIndex)) {
            jedis.del(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static String get(String key, int dbIndex) {
        Jedis jedis = null;
        String result = null;
        try {
            jedis = getJedis(dbIndex);
            // Checking exists first makes a missing key return null without a GET. A null
            // connection also gives null.
            if (null != jedis && jedis.exists(key)) {
                result =  jedis.get(key);
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.error("Set key error : "+e);
        }
        finally {
            // Runs on the early return too, so the connection always goes back to the pool.
            returnResource(jedis);
        }
        return result;
    }


    /**
     * Collects every key matching pattern over one full SCAN cycle. count is only a per-call batch
     * hint and defaults to 10. The TreeSet sorts the keys and removes those SCAN reports twice.
     * Returns null on error.
     */
    public static Set<String> scanKeys(String pattern, Integer count, int dbIndex) {
        try (Jedis jedis = getJedis(dbIndex)) {
            Set<String> keys = new TreeSet<>();
            ScanParams sc = new ScanParams();
            sc.match(pattern);
            if (count == null) {
                sc.count(10);
            } else {
                sc.count(count);
            }
            scanKeys(jedis, sc, keys);
            return keys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void scanKeys(Jedis jedis, ScanParams sc, Set<String> keys) {
        boolean cycleIsFinished = false;
        String cursor = "0";
        // Starts at cursor 0 and calls SCAN until the server returns cursor 0 again, which marks a
        // full pass.
        while (!cycleIsFinished) {
            ScanResult<String> scanRes = jedis.scan(cursor, sc);
            cursor = scanRes.getStringCursor();
            keys.addAll(scanRes.getResult());
            if (Objects.equals(cursor, "0")) {
                cycleIsFinished = true;
            }
        }
    }

    /**
     * 释放redis实例到连接池.
     *
     * @param jedis redis实例
     */
    public static void returnResource(final Jedis jedis) {
        // Accepts null so it can be called from finally blocks even when borrowing failed.
        if (jedis != null) {
            jedis.close();
        }
    }
}
