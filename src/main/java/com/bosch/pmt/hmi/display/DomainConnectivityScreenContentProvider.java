package com.bosch.pmt.hmi.display;

import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SSHClientConfiguration;
import com.bosch.pmt.hmi.util.ADBUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DomainConnectivityScreenContentProvider extends AbstractScreenContentProvider {

    private static final int TIMEOUT = 1000;

    @Override
    public ScreenMessage provide() {
        ScreenMessage message = new ScreenMessage();
        message.setMessage1(left("HU " + (ADBUtil.isOnline() ? "ONLINE" : "OFFLINE")));
        message.setMessage2(left("SSH " + (sshAnswers() ? "ONLINE" : "OFFLINE")));
        message.setLevel(1);
        return message;
    }

    /**
     * Counts the host as online as soon as a TCP connection opens within TIMEOUT ms; no SSH
     * handshake is made. Any IOException, a timeout included, gives false.
     */
    private static boolean sshAnswers() {
        SSHClientConfiguration ssh = ConfigurationLoader.loadApplicationConfiguration().getSshClientConfiguration();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ssh.getHost(), ssh.getPort()), TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
