/*
 * Handles each text message on a WebSocket connection. It parses the message as a ProtocolFrame
 * with Gson and fills in the address, port and type of the first router configuration marked
 * broadcast. It then sends the frame back as JSON. The address is the IPv4 address of the
 * discovery network interface, not of the router's own interface. With no broadcast router, the
 * frame goes back holding only what was parsed.
 */
package com.bosch.pmt.hmi.http.websocket;

import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.ProtocolFrame;
import com.bosch.pmt.hmi.model.RouterConfiguration;
import com.bosch.pmt.hmi.util.JsonUtil;
import com.bosch.pmt.hmi.util.NetworkUtil;

import java.io.IOException;

import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers each ProtocolFrame with the frame, filled with the router that ServiceBroadcast announces.
 */
public class HMIWebSocketListener extends WebSocketAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(HMIWebSocketListener.class);

    @Override
    public void onWebSocketText(String message) {
        ProtocolFrame frame = JsonUtil.fromJson(message, ProtocolFrame.class);
        ApplicationConfiguration configuration = ConfigurationLoader.loadApplicationConfiguration();
        for (RouterConfiguration r : configuration.getRouterConfigurations()) {
            if (r.isBroadcast()) {
                frame.setRouterAddress(NetworkUtil.getNetworkInterfaceIP4Address(
                        configuration.getDiscoveryConfiguration().getNetworkInterface()));
                frame.setRouterPort(r.getPort());
                frame.setRouterType(r.getType());
                // Stops at the first broadcast router, so when several are marked, later entries
                // are never announced here.
                break;
            }
        }
        try {
            getRemote().sendString(JsonUtil.toJson(frame));
        } catch (IOException e) {
            LOGGER.error("can not answer {}", message, e);
        }
    }
}
