package com.bosch.pmt.hmi.display;

import com.pi4j.io.i2c.I2CDevice;

import java.io.IOException;

/**
 * HD44780 16x2 LCD behind a PCF8574 I2C expander, driven in 4-bit mode: every byte goes out as
 * two nibbles on P4..P7, each latched by a pulse on the enable pin.
 */
public class I2CLCD {

    // PCF8574 pins: P0 register select, P2 enable, P3 backlight
    private static final int RS = 0x01;
    private static final int EN = 0x04;
    private static final int BACKLIGHT = 0x08;

    private static final int CLEAR = 0x01;
    private static final int ENTRY_LEFT = 0x06;
    private static final int DISPLAY_ON = 0x0C;
    private static final int FUNCTION_4BIT_2LINE = 0x28;
    private static final int LINE_1 = 0x80;
    private static final int LINE_2 = 0xC0;

    private final I2CDevice device;
    private int backlight = BACKLIGHT;

    public I2CLCD(I2CDevice device) {
        this.device = device;
    }

    public void init() throws IOException, InterruptedException {
        // three times 8-bit mode, then 4-bit mode, as the HD44780 wants after power-on
        write(0x03, 0);
        write(0x03, 0);
        write(0x03, 0);
        write(0x02, 0);
        write(FUNCTION_4BIT_2LINE, 0);
        write(DISPLAY_ON, 0);
        write(CLEAR, 0);
        // clearing takes the controller 1.52 ms
        Thread.sleep(2);
        write(ENTRY_LEFT, 0);
    }

    public void backlight(boolean on) throws IOException {
        backlight = on ? BACKLIGHT : 0;
        device.write((byte) backlight);
    }

    /**
     * Writes the text from the first column of line 1 or 2.
     */
    public void display_string(String text, int line) throws IOException {
        display_string_pos(text, line, 0);
    }

    public void display_string_pos(String text, int line, int pos) throws IOException {
        write((line == 1 ? LINE_1 : LINE_2) + pos, 0);
        for (char c : text.toCharArray()) {
            write(c, RS);
        }
    }

    private void write(int value, int mode) throws IOException {
        writeFourBits(mode | (value & 0xF0));
        writeFourBits(mode | ((value << 4) & 0xF0));
    }

    private void writeFourBits(int data) throws IOException {
        device.write((byte) (data | backlight));
        device.write((byte) (data | EN | backlight));
        device.write((byte) (data | backlight));
    }
}
