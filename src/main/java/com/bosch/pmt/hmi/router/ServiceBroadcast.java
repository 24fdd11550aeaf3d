/*
 * Announces a router's address over UDP multicast. run() waits for the configured network
 * interface and joins the configured group on that interface. It then picks the first router entry
 * flagged for broadcast. Every cycle milliseconds it sends a small JSON object with the interface
 * address and that router's port and type. It loops until an IOException occurs, and the socket is
 * closed on every exit path.
 */
package com.bosch.pmt.hmi.router;

import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.DiscoveryConfiguration;
import com.bosch.pmt.hmi.model.RouterConfiguration;
import com.bosch.pmt.hmi.util.NetworkUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发现服务
 *
 * 
 */
public class ServiceBroadcast implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceBroadcast.class);

    private final Gson gson = new Gson();
    private final DiscoveryConfiguration configuration;

    /**
     * 构造广播服务
     * 
     * @param configuration
     */
    public ServiceBroadcast(DiscoveryConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * 启动组播
     * 
     * 从配置读取组播地址
     */
    @Override
    public void run() {
        // The value returned here is the address advertised as routerAddress.
        String ifconfigIp = NetworkUtil.waitIFConfig(this.configuration.getNetworkInterface());
        int port = this.configuration.getPort();
        String address = this.configuration.getAddress();
        MulticastSocket socket = null;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(this.configuration.getNetworkInterface());
            if (null == networkInterface) {
                LOGGER.error("can not find network interface by name: {}", this.configuration.getNetworkInterface());
                return;
            }

            // The socket is bound to the group's port, and the same port is the destination of
            // each announcement.
            socket = new MulticastSocket(port);
            socket.setNetworkInterface(networkInterface);
            InetAddress group = InetAddress.getByName(address);
            InetSocketAddress socketAddress = new InetSocketAddress(group, port);
            // The group is joined before the broadcast router is looked up, so with none
            // configured the thread still joins, then closes the socket and returns.
            socket.joinGroup(socketAddress, networkInterface);

            LOGGER.info("join group {}:{}", address, port);

            // 找一个路由器服务进行发布
            ApplicationConfiguration appCfg = ConfigurationLoader.loadApplicationConfiguration();
            RouterConfiguration broadcastRouter = null;
            for (RouterConfiguration r : appCfg.getRouterConfigurations()) {
                // Only the broadcast flag is checked, so the chosen entry need not be enabled.
                if (r.isBroadcast()) {
                    broadcastRouter = r;
                    break;
                }
            }

            if (broadcastRouter == null) {
                LOGGER.info("no broadcast router, service quit");
                return;
            }

            int cycle = this.configuration.getCycle();
            while (true) {
                // LinkedHashMap keeps the key order, so the JSON is always routerAddress,
                // routerPort, routerType.
                Map<String, Object> param = new LinkedHashMap<>();
                param.put("routerAddress", ifconfigIp);
                param.put("routerPort", broadcastRouter.getPort());
                param.put("routerType", broadcastRouter.getType());
                LOGGER.debug("broadcasting {}", param);
                // String.getBytes() uses the platform's default charset.
                byte[] dat = this.gson.toJson(param).getBytes();

                DatagramPacket packet = new DatagramPacket(dat, dat.length, group, port);
                socket.send(packet);

                try {
                    // An interrupt during the sleep is only logged. The loop goes on, so the
                    // thread stops only when send fails.
                    Thread.sleep(cycle);
                } catch (InterruptedException e) {
                    LOGGER.debug("Interrupted", e);
                }
            }
        } catch (IOException e) {
            // Covers failures to find, join or send on the group. The finally block closes the
            // socket.
            LOGGER.error("can not start multicast group", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
