package com.bosch.pmt.hmi.display;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pi4j.io.i2c.I2CFactory;

import org.junit.jupiter.api.Test;
import standin.LcdStandIn;

class ScreenServiceTest {

    @Test
    void showsTheLogoThenTheIpAddressPage() {
        I2CFactory.setFactory(new LcdStandIn());
        ScreenService screen = new ScreenService();

        screen.run();
        // Cells not written keep the spaces of a clear, so each line reads back 16 wide.
        assertEquals("Welcome To PMT  \nHMI Gateway     ", LcdStandIn.text());
        screen.run();
        assertEquals("IP of lo        \n127.0.0.1       ", LcdStandIn.text());
    }
}
