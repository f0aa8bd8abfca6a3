/*
 * Holds one process-wide Properties map, loaded from application.properties when the class is
 * first used; RedisHelper reads its settings here. Each call to loadResource merges another file
 * into the same map, and later loads overwrite earlier keys.
 */
package com.zw.monitor.config;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropConfig {

    private static final Properties props = new Properties();

    static {
        try {
            loadResource("application.properties");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A path without a leading slash is a classpath resource, tried first with the system class
     * loader and then the thread's context loader; a leading slash means an absolute file path. A
     * missing classpath resource is printed and ignored.
     */
    public static void loadResource(String path) throws IOException {
        if (!path.startsWith("/")) {
            InputStream in = ClassLoader.getSystemResourceAsStream(path);
            if (in == null) {
                try {

                    // The fallback covers setups where the system class loader cannot see the
                    // application's resources.
                    URL resource = Thread.currentThread().getContextClassLoader().getResource(path);
                    in = resource.openStream();
                    props.load(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                props.load(in);
                in.close();
            }
        }else {
            try (FileReader fr = new FileReader(path)) {
                props.load(fr);
            }
        }
    }

    public static String getProperty(String key) {
        return props.getProperty(key);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getProperty(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }
}
