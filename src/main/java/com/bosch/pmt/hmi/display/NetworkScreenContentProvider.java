package com.bosch.pmt.hmi.display;

import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.RouterConfiguration;

public class NetworkScreenContentProvider extends AbstractScreenContentProvider {

    @Override
    public ScreenMessage provide() {
        ApplicationConfiguration configuration = ConfigurationLoader.loadApplicationConfiguration();
        // Example: enabled routers on 5555, 5556 and 5557 give "R 5555 5556 5557", exactly 16
        // columns; a fourth port would be cut off by left.
        StringBuilder routers = new StringBuilder("R");
        for (RouterConfiguration r : configuration.getRouterConfigurations()) {
            if (r.isEnabled()) {
                routers.append(' ').append(r.getPort());
            }
        }
        ScreenMessage message = new ScreenMessage();
        message.setMessage1(left(routers.toString()));
        message.setMessage2(left("H " + configuration.getHttpServerConfiguration().getPort()
                + " W " + configuration.getWebSocketServerConfiguration().getPort()));
        message.setLevel(1);
        return message;
    }
}
