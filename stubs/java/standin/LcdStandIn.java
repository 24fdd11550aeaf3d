/*
 * Stand-in for the I2C LCD of the gateway (a 16x2 HD44780 behind a PCF8574 at 0x27 on I2C bus 1).
 * It is a pi4j 1.0 I2CFactoryProvider whose device decodes the 4-bit HD44780 writes back into the
 * two text lines and prints them. main installs it and starts the gateway; on the Pi the real bus
 * is used and nothing of stubs/ is loaded.
 */
package standin;

import com.bosch.pmt.hmi.Main;
import com.pi4j.io.i2c.I2CBus;
import com.pi4j.io.i2c.I2CDevice;
import com.pi4j.io.i2c.I2CFactory;
import com.pi4j.io.i2c.I2CFactoryProvider;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LcdStandIn implements I2CFactoryProvider {

    private static final int COLUMNS = 16;
    private static final int RS = 0x01;
    private static final int EN = 0x04;

    private static final char[][] SCREEN = {new char[COLUMNS], new char[COLUMNS]};

    private static final ScheduledExecutorService PRINTER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lcd-stand-in");
        t.setDaemon(true);
        return t;
    });

    private static int address;
    private static int lastWrite;
    private static int highNibble = -1;
    private static boolean printPending;

    public static void main(String[] args) throws Exception {
        I2CFactory.setFactory(new LcdStandIn());
        Main.main(args);
    }

    /**
     * The two lines as the LCD shows them now.
     */
    public static synchronized String text() {
        return new String(SCREEN[0]) + "\n" + new String(SCREEN[1]);
    }

    @Override
    public I2CBus getBus(int busNumber) {
        return new I2CBus() {
            @Override
            public I2CDevice getDevice(int deviceAddress) {
                // The address is ignored: every device gets a new Device writing into the one
                // static screen, whereas a real pi4j bus opens the device at the given address.
                return new Device();
            }

            @Override
            public String getFileName() {
                return "stand-in of /dev/i2c-" + busNumber;
            }

            @Override
            public int getFileDescriptor() {
                // Returns -1, where a real pi4j bus gives the descriptor of its open device file.
                return -1;
            }

            // Does nothing, unlike a real pi4j bus, which closes its device file.
            @Override
            public void close() {
            }
        };
    }

    /**
     * A nibble is latched when enable falls; two nibbles, high first, make one command or character.
     */
    private static synchronized void receive(int value) {
        boolean latched = (lastWrite & EN) != 0 && (value & EN) == 0;
        lastWrite = value;
        if (!latched) {
            return;
        }
        if (highNibble < 0) {
            highNibble = value & 0xF0;
            return;
        }
        int data = highNibble | ((value >> 4) & 0x0F);
        highNibble = -1;
        if ((value & RS) != 0) {
            int line = address >= 0x40 ? 1 : 0;
            int column = address - line * 0x40;
            if (column < COLUMNS) {
                SCREEN[line][column] = (char) data;
            }
            address++;
            schedulePrint();
        } else if ((data & 0x80) != 0) {
            address = data & 0x7F;
        } else if (data == 0x01) {
            Arrays.fill(SCREEN[0], ' ');
            Arrays.fill(SCREEN[1], ' ');
            address = 0;
        }
    }

    private static void schedulePrint() {
        if (!printPending) {
            printPending = true;
            PRINTER.schedule(LcdStandIn::print, 100, TimeUnit.MILLISECONDS);
        }
    }

    private static synchronized void print() {
        printPending = false;
        String[] lines = text().split("\n");
        System.out.println("+----------------+\n|" + lines[0] + "|\n|" + lines[1] + "|\n+----------------+");
    }

    private static final class Device implements I2CDevice {

        @Override
        public void write(byte b) {
            receive(b & 0xFF);
        }

        @Override
        public void write(byte[] buffer, int offset, int size) {
            for (int i = offset; i < offset + size; i++) {
                write(buffer[i]);
            }
        }

        @Override
        public void write(int register, byte b) {
            throw new UnsupportedOperationException("the PCF8574 has no registers");
        }

        @Override
        public void write(int register, byte[] buffer, int offset, int size) {
            throw new UnsupportedOperationException("the PCF8574 has no registers");
        }

        @Override
        public int read() {
            throw new UnsupportedOperationException("the LCD is written only");
        }

        @Override
        public int read(byte[] buffer, int offset, int size) {
            throw new UnsupportedOperationException("the LCD is written only");
        }

        @Override
        public int read(int register) {
            throw new UnsupportedOperationException("the LCD is written only");
        }

        @Override
        public int read(int register, byte[] buffer, int offset, int size) {
            throw new UnsupportedOperationException("the LCD is written only");
        }

        @Override
        public int read(byte[] writeBuffer, int writeOffset, int writeSize, byte[] readBuffer, int readOffset,
                        int readSize) {
            throw new UnsupportedOperationException("the LCD is written only");
        }
    }
}
