/*
 * Builds a two-line Linux status screen: the one-minute load average and the percentage of memory
 * in use, then the thermal zone 0 temperature and the uptime in hours. Each reader opens its file
 * with try-with-resources and formats the number to at most two decimals. When the file is empty,
 * a reader returns a placeholder instead. I/O and parse errors propagate out of provide to the
 * caller.
 */
package com.bosch.pmt.hmi.display;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class SystemLoadingScreenContentProvider extends AbstractScreenContentProvider {



    /**
     * Shared by all readers; the pattern drops trailing zeros, so 1.2 prints as "1.2" and 3.0 as
     * "3".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("##.##");

    @Override
    public ScreenMessage provide() throws Exception{
        ScreenMessage message = new ScreenMessage();
        message.setMessage1("CP" + getCpuLoad()+ "% ME" + getMemoryUsage()+ "%");
        message.setMessage2("TP"+ getCpuTemperature() + "c UT" + getUptime() + "h");
        message.setLevel(1);
        return message;
    }


    public static String getCpuLoad() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/loadavg"))) {
            String loadavg = reader.readLine();
            if (loadavg == null) {
                return "--.--";
            }
            String[] temp = loadavg.split(" ");
            // The first space-separated field is the one-minute average; for example, "1.234 0.90
            // 0.80 ..." gives "1.23".
            return FORMAT.format(Double.parseDouble(temp[0]));
        }
    }

    public static String getMemoryUsage() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            long total = 0;
            long available = 0;

            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = parseMemValue(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = parseMemValue(line);
                }
                // Stops reading once both values are found; if MemAvailable never appears,
                // available stays 0 and the result is 100.
                if (total > 0 && available > 0) {
                    break;
                }
            }

            if (total > 0) {
                // For example, 4000000 kB total with 1000000 kB available gives (4000000 -
                // 1000000) * 100 / 4000000 = 75.
                return FORMAT.format(100.0 * (total - available) / total);
            }
            return "--.--";
        }
    }

    private static long parseMemValue(String line) {
        // A line such as "MemTotal:   4000000 kB" splits on whitespace runs, which leaves the
        // number at index 1.
        String[] parts = line.split("\\s+");
        return Long.parseLong(parts[1]);
    }



    public static String getCpuTemperature() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"))) {
            String temp = reader.readLine();
            if (temp == null) {
                return "--.--";
            }
            // The file holds millidegrees, so 48312 becomes 48.31.
            return FORMAT.format(Double.parseDouble(temp) / 1000.0);
        }
    }

    public static String getUptime() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/uptime"))) {
            String uptime = reader.readLine();
            if (uptime == null) {
                return "00.00";
            }

            String[] parts = uptime.split(" ");
            // The cast keeps only whole seconds before the division; for example, 7200.9 becomes
            // 7200, which gives "2".
            long seconds = (long) Double.parseDouble(parts[0]);
            double hours = seconds / 3600.0;

            return FORMAT.format(hours);
        }
    }


    public static void main(String[] args) {
        System.out.println(FORMAT.format(1.2));


    }
}
