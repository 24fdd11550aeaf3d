/*
 * Shows the total of the shared subscriber counter and its rate per second since the previous
 * provide call. The last counter value and the last time are kept between calls, so the first call
 * measures from construction.
 */
package com.bosch.pmt.hmi.display;

import com.bosch.pmt.hmi.someip.VSomeIPSubscriber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VSomeipScreenContentProvider extends AbstractScreenContentProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(VSomeipScreenContentProvider.class);

    private int lastCounter = 0;

    private long lastTime = System.currentTimeMillis();

    @Override
    public ScreenMessage provide() throws  Exception {
        int currentCounter = VSomeIPSubscriber.counter;
        long currentTime = System.currentTimeMillis();
        // The change in the counter times 1000 is divided by the elapsed milliseconds, floored at
        // 1 to avoid division by zero; for example, 500 new messages in 2000 ms give 250.
        long speed = (currentCounter - lastCounter) * 1000L / Math.max(1, currentTime - lastTime);

        lastCounter = currentCounter;
        lastTime = currentTime;
        LOGGER.info("{} per seconds", speed);
        ScreenMessage message = new ScreenMessage();
        // The counter is read again here, so the shown total can be newer than the value used for
        // the rate.
        message.setMessage1(left("SOMEIP " + VSomeIPSubscriber.counter + "t"));
        message.setMessage2(left("SOMEIP " + speed + "/S"));
        message.setLevel(1);
        return message;
    }

    public static void main(String[] args) {
        System.out.println(left("SOMEIP " + VSomeIPSubscriber.counter));
    }
}
