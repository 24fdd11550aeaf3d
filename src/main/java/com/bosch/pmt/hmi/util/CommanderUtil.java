package com.bosch.pmt.hmi.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommanderUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommanderUtil.class);

    private CommanderUtil() {
    }

    /**
     * Runs the command, split at white space, and returns its output lines, stderr included. A
     * command that can not start is logged and gives no line.
     */
    public static List<String> execute(String command) {
        try {
            return IOUtils.readLines(start(command).getInputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("can not execute {}", command, e);
            return Collections.emptyList();
        }
    }

    /**
     * Runs the command, waits for it to end and returns its whole output.
     */
    public static String executeWaitFor(String command) throws IOException {
        Process process = start(command);
        String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return output;
    }

    private static Process start(String command) throws IOException {
        LOGGER.debug("execute {}", command);
        return new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
    }
}
