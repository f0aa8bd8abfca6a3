/*
 * Runs the configured performance script through sh and returns its standard output as trimmed
 * UTF-8 text, or null when the process cannot be started.
 */
package com.zw.monitor.service.impl;

import com.zw.monitor.service.ShellWorkService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 执行性能指标脚本
 */
@Component
public class ShellWorkServiceImpl implements ShellWorkService {

    private static final Logger log = LoggerFactory.getLogger(ShellWorkServiceImpl.class);

    @Value("${shell.performance}")
    private String performanceShell;

    /**
     * 获取性能指标: 脚本输出的JSON, 脚本无法执行时为空
     */
    @Override
    public String getPerformance() {
        try {
            // Stderr passes through to this JVM's stderr, so only stdout is captured, and a
            // missing script still starts sh and yields empty text rather than null.
            Process process = new ProcessBuilder("sh", performanceShell)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (InputStream in = process.getInputStream()) {
                // Reads until the script closes stdout; trim drops the trailing newline before the
                // text is parsed as JSON.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            log.error("shell执行失败:{}", performanceShell, e);
            return null;
        }
    }
}
