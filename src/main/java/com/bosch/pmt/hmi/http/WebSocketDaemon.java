/*
 * Starts an embedded Jetty WebSocket server bound to the IP that NetworkUtil.waitIFConfig returns
 * for the configured interface, on the configured port. The anonymous WebSocketHandler tells
 * Jetty's factory to use HMIWebSocketListener as the endpoint class for upgraded connections.
 * Start failures are logged, not rethrown, and run returns once start returns.
 */
package com.bosch.pmt.hmi.http;

import com.bosch.pmt.hmi.http.websocket.HMIWebSocketListener;
import com.bosch.pmt.hmi.model.WebSocketServerConfiguration;
import com.bosch.pmt.hmi.util.NetworkUtil;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebSocketDaemon implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketDaemon.class);

    private final WebSocketServerConfiguration configuration;

    public WebSocketDaemon(WebSocketServerConfiguration configuration) {
        this.configuration = configuration;

    }

    @Override
    public void run() {
        String ip = NetworkUtil.waitIFConfig(configuration.getNetworkInterface());

        Server server = new Server(new InetSocketAddress(ip, configuration.getPort()));

        // WebSocket配置
        WebSocketHandler wsHandler = new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                // Registering the class rather than an instance lets the factory create a listener
                // for each connection.
                factory.register(HMIWebSocketListener.class);
            }
        };

        ContextHandler context = new ContextHandler();
        context.setContextPath("/ws");
        context.setHandler(wsHandler);

        // The server receives wsHandler as its handler, so every incoming request is routed to it.
        server.setHandler(wsHandler);
        try {
            LOGGER.info("web socket server started@{}:{}", ip, configuration.getPort());
            server.start();
        } catch (Exception e) {
            LOGGER.error("can not start websocket server", e);
        }
    }
}
