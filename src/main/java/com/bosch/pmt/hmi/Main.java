/*
 * Starts the gateway and then returns. One bounded queue is given to both the router and the
 * SOME/IP subscriber. The router, subscriber, discovery announcer, HTTP server and WebSocket
 * server each run on their own named thread. A scheduler with two threads then runs the periodic
 * jobs. One job runs every monitor cycle and drives router.nullPackage, router.performance and the
 * LCD. The other, only for an enabled Android client, runs the configured connect command whenever
 * ADBUtil reports the head unit offline. None of these threads is a daemon, so the process keeps
 * running after main ends.
 */
package com.bosch.pmt.hmi;

import com.bosch.pmt.hmi.display.ScreenService;
import com.bosch.pmt.hmi.http.HttpServerDaemon;
import com.bosch.pmt.hmi.http.WebSocketDaemon;
import com.bosch.pmt.hmi.model.AndroidClientConfiguration;
import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SomeipMessage;
import com.bosch.pmt.hmi.router.Router;
import com.bosch.pmt.hmi.router.RouterCreator;
import com.bosch.pmt.hmi.router.ServiceBroadcast;
import com.bosch.pmt.hmi.someip.SomeIPSubscriberCreator;
import com.bosch.pmt.hmi.util.ADBUtil;
import com.bosch.pmt.hmi.util.CommanderUtil;
import com.bosch.pmt.hmi.util.DesktopNotification;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the gateway: SOME/IP in, routers out, discovery, HTTP and WebSocket, and the monitor.
 */
public class Main {

    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);

    public static void main(String[] args) {
        ApplicationConfiguration configuration = ConfigurationLoader.loadApplicationConfiguration();
        configuration.addPropertyChangeListener(new ConfigurationLoader.ConfigurationSaver());

        // The capacity comes from the memory pool setting and must be at least 1, or
        // ArrayBlockingQueue throws IllegalArgumentException.
        BlockingQueue<SomeipMessage> queue =
                new ArrayBlockingQueue<>(configuration.getMemoryPoolConfiguration().getQueueSize());
        Router router = configuration.isMultiPathRouter()
                ? RouterCreator.createMultiPathRouter(queue, queue) : RouterCreator.create(queue, queue);
        router.start();

        new Thread(router, "router").start();
        new Thread(SomeIPSubscriberCreator.create(queue, configuration.getSomeipConfiguration()), "someip").start();
        new Thread(new ServiceBroadcast(configuration.getDiscoveryConfiguration()), "discovery").start();
        new Thread(new HttpServerDaemon(configuration.getHttpServerConfiguration()), "http").start();
        new Thread(new WebSocketDaemon(configuration.getWebSocketServerConfiguration()), "websocket").start();

        // Two threads let the monitor job and the head unit job run at the same time, so a slow
        // connect command does not hold up the LCD or the router calls.
        ScheduledExecutorService monitor = Executors.newScheduledThreadPool(2);
        ScreenService screen = configuration.isLcdEnabled() ? new ScreenService() : null;
        // The cycle is in milliseconds and serves as both the first delay and the period; zero or
        // a negative value makes scheduleAtFixedRate throw IllegalArgumentException.
        int cycle = configuration.getMonitorConfiguration().getCycle();
        // Any exception that escapes this job cancels all its later runs, as
        // ScheduledExecutorService does, so a failing screen refresh would also end the
        // nullPackage and performance calls.
        monitor.scheduleAtFixedRate(() -> {
            if (router.getConfiguration() != null) {
                router.nullPackage();
            }
            if (configuration.isPerformanceEnabled()) {
                router.performance();
            }
            if (screen != null) {
                screen.run();
            }
        }, cycle, cycle, TimeUnit.MILLISECONDS);

        AndroidClientConfiguration android = configuration.getAndroidClientConfiguration();
        if (android.isEnabled()) {
            // With a fixed delay, the next check starts interval ms after the previous one ends,
            // so a slow connect never overlaps the next one.
            monitor.scheduleWithFixedDelay(() -> {
                if (!ADBUtil.isOnline()) {
                    // Example: bin adb and port 5555 give "adb connect <address>:5555".
                    // CommanderUtil splits the command at white space, so neither bin nor address
                    // may contain blanks.
                    String result = String.join(" ", CommanderUtil.execute(
                            android.getBin() + " connect " + android.getAddress() + ":" + android.getPort()));
                    LOGGER.info("head unit: {}", result);
                    if (android.isNotify()) {
                        DesktopNotification.notify("Head unit", result);
                    }
                }
            }, android.getInitialDelay(), android.getInterval(), TimeUnit.MILLISECONDS);
        }
    }
}
