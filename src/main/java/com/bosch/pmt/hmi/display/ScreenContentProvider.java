package com.bosch.pmt.hmi.display;

/**
 * One page of the LCD.
 */
public interface ScreenContentProvider {

    ScreenMessage provide() throws Exception;
}
