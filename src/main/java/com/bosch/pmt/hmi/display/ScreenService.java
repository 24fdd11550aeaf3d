/*
 * Rotates a text display through a fixed list of screen providers, showing one screen per run
 * call. The constructor registers the providers and opens the display at address 0x27 on I2C bus
 * 1. If any setup step throws, lcd stays null, and every later run only logs an error. Each
 * successful run writes the current provider's two lines to display rows 1 and 2, then moves to
 * the next provider.
 */
package com.bosch.pmt.hmi.display;

import com.pi4j.io.i2c.I2CBus;
import com.pi4j.io.i2c.I2CDevice;
import com.pi4j.io.i2c.I2CFactory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenService implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScreenService.class);

    /**
     * Insertion order is the rotation order; the list is filled only in the constructor.
     */
    private final List<ScreenContentProvider> providers = new ArrayList<>();

    private int current = 0;

    public ScreenService() {
        providers.add(new LogoScreenContentProvider());
        providers.add(new IPAddressScreenContentProvider());
        providers.add(new SystemLoadingScreenContentProvider());
        providers.add(new NetworkScreenContentProvider());
        providers.add(new VSomeipScreenContentProvider());
        providers.add(new DomainConnectivityScreenContentProvider());

        I2CDevice i2CDevice = null;
        try {
            I2CBus bus = I2CFactory.getInstance(I2CBus.BUS_1);
            System.out.println(bus.getFileName());
            i2CDevice = bus.getDevice(0x27);
            this.lcd = new I2CLCD(i2CDevice);
            this.lcd.init();
            this.lcd.backlight(true);
            this.lcd.display_string_pos("Welcome To PMT", 1, 0);

        } catch (Exception ex) {
            LOGGER.error("can not start IIC", ex);
        }
    }

    /**
     * Stays null when display setup failed, which makes run return early.
     */
    private I2CLCD lcd;

    @Override
    public void run() {
        if (this.lcd == null) {
            LOGGER.error("lcd not started");
            return;
        }

        ScreenContentProvider provider = providers.get(current);

        try {
            ScreenMessage message = provider.provide();
            this.lcd.display_string(message.getMessage1(), 1);
            this.lcd.display_string(message.getMessage2(), 2);

        } catch (Exception e) {
            LOGGER.error("provider error", e);
        }
        // The index advances even when the provider threw, so a failing screen is skipped instead
        // of repeated; with six providers it goes 0 to 5, then back to 0.
        current++;
        current %= providers.size();

    }
}
