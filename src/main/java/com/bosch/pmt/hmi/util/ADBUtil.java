/*
 * Reports whether the configured device is connected by running "<bin> devices" and matching any
 * output line that contains ':' plus the configured port; for example, port 5555 matches a line
 * with ":5555". The configuration is reloaded on each call.
 */
package com.bosch.pmt.hmi.util;

import com.bosch.pmt.hmi.model.AndroidClientConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;

import java.util.List;

public class ADBUtil {

    private ADBUtil() {
    }

    public static boolean isOnline() {

        AndroidClientConfiguration conf = ConfigurationLoader.loadApplicationConfiguration()
            .getAndroidClientConfiguration();

        List<String> ret = CommanderUtil.execute(conf.getBin() + " devices");
        for (String dev : ret) {
            if (dev.contains(":" + conf.getPort())) {
                return true;
            }
        }

        return false;
    }

}
