/*
 * Lazily reads the SOME/IP and application configurations from JSON files, caches each one in a
 * static field, and writes the application configuration back to its file. Paths come from the
 * system properties VSOMEIP_CONFIGURATION and APPLICATION_CONFIGURATION, with defaults under
 * conf/. All three static methods synchronize on the class, so a load and a save never overlap.
 * ConfigurationSaver turns property change events into calls to saveConfiguration.
 */
package com.bosch.pmt.hmi.model;

import com.bosch.pmt.hmi.Constants;
import com.bosch.pmt.hmi.someip.model.VSomeipConfiguration;
import com.bosch.pmt.hmi.util.JsonUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classes of this package represent exist Json-Files 1:1 in a easily processable Java-Format
 * This class parse JsonFile and create "ROM-Value"-Objects of other classes in this package
 */
public class ConfigurationLoader implements Constants {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationLoader.class);

    /**
     * Cache fields: null means either never loaded or the last load failed.
     */
    private static VSomeipConfiguration vSomeipConfiguration;
    private static ApplicationConfiguration applicationConfiguration;

    private ConfigurationLoader() {
    }

    public static class ConfigurationSaver implements PropertyChangeListener {

        /**
         * The event's contents are ignored; every reported change rewrites the entire application
         * configuration.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            saveConfiguration();
            LOGGER.info("configuration changed and saved");
        }
    }

    public synchronized static VSomeipConfiguration loadVSomeipConfiguration() {
        // A failed read is logged, leaves the field null and returns null, so the next call tries
        // the file again.
        if (vSomeipConfiguration == null) {
            try {
                String json = FileUtils.readFileToString(new File(System.getProperty("VSOMEIP_CONFIGURATION",
                        "conf/someip-default.json")), "UTF-8");
                vSomeipConfiguration = JsonUtil.fromJson(json, VSomeipConfiguration.class);
            } catch (IOException e) {
                LOGGER.error("fatal error! can not load someip-hmi.json", e);
            }
        }
        return vSomeipConfiguration;
    }

    public synchronized static ApplicationConfiguration loadApplicationConfiguration() {
        if (applicationConfiguration == null) {
            try {
                String json = FileUtils.readFileToString(new File(System.getProperty("APPLICATION_CONFIGURATION",
                        "conf/application-default.json")), "UTF-8");
                applicationConfiguration = JsonUtil.fromJson(json, ApplicationConfiguration.class);
            } catch (IOException e) {
                LOGGER.error("fatal error! can not load application-default.json", e);
            }
        }
        return applicationConfiguration;
    }

    /**
     * Uses the same property and default path as the loader, so it overwrites the file that was
     * read. It serializes the cached object, which holds content only after
     * loadApplicationConfiguration has succeeded.
     */
    public synchronized static void saveConfiguration() {
        File config = new File(System.getProperty("APPLICATION_CONFIGURATION",
                "conf/application-default.json"));
        String json = JsonUtil.toJson(applicationConfiguration);
        try {
            // A write failure is logged and swallowed; the caller gets no signal that the save
            // failed.
            FileUtils.write(config, json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("UTF-8 encoding not found", e);
        }
    }

}
