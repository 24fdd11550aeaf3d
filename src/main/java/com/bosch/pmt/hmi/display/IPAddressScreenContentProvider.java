package com.bosch.pmt.hmi.display;

import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.util.NetworkUtil;

public class IPAddressScreenContentProvider extends AbstractScreenContentProvider {

    @Override
    public ScreenMessage provide() {
        String networkInterface = ConfigurationLoader.loadApplicationConfiguration()
                .getDiscoveryConfiguration().getNetworkInterface();
        ScreenMessage message = new ScreenMessage();
        // "IP of " takes 6 of the 16 columns, so only the first 10 characters of the interface
        // name are shown.
        message.setMessage1(left("IP of " + networkInterface));
        message.setMessage2(left(NetworkUtil.getNetworkInterfaceIP4Address(networkInterface)));
        message.setLevel(1);
        return message;
    }
}
