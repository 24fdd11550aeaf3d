/*
 * Each public method opens its own session through login, with password authentication against the
 * configured SSH host. It then either writes a stream to a remote path over SFTP or runs one
 * command on an exec channel and returns its stdout. The session is disconnected in finally, so no
 * session outlives the call, even one that fails. Upload failures reach the caller as IOException,
 * while command failures are logged and give an empty string.
 */
package com.bosch.pmt.hmi.util;

import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SSHClientConfiguration;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SFTP upload and command execution on the SSH host of SSHClientConfiguration, one session a call.
 */
public class JschHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(JschHelper.class);

    /**
     * Milliseconds allowed for the session and for each channel to connect.
     */
    private static final int TIMEOUT = 10000;

    private JschHelper() {
    }

    public static void uploadFile(InputStream in, String remotePath) throws IOException {
        Session session = null;
        try {
            session = login();
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(TIMEOUT);
            sftp.put(in, remotePath);
            sftp.disconnect();
            LOGGER.info("uploaded {}", remotePath);
        } catch (JSchException | SftpException e) {
            // JSch and SFTP errors are wrapped with the remote path, so callers handle a single
            // IOException type.
            throw new IOException("can not upload " + remotePath, e);
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }

    /**
     * Returns what the command printed on stdout; an empty string when it can not run.
     */
    public static String executeSSHCommand(String command) {
        Session session = null;
        try {
            session = login();
            ChannelExec exec = (ChannelExec) session.openChannel("exec");
            exec.setCommand(command);
            // The stream is fetched before connect, so output the command prints right after it
            // starts is not lost.
            InputStream out = exec.getInputStream();
            exec.connect(TIMEOUT);
            // Reads until the remote side closes stdout, so this returns only after the command
            // ends. Stderr is not captured, and the exit status is not checked.
            String output = IOUtils.toString(out, StandardCharsets.UTF_8);
            exec.disconnect();
            return output;
        } catch (JSchException | IOException e) {
            LOGGER.error("can not execute {}", command, e);
            return "";
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }

    /**
     * Looks up the SSH settings through ConfigurationLoader on every call. Connect throws
     * JSchException when the host does not answer, or login fails, within TIMEOUT ms.
     */
    private static Session login() throws JSchException {
        SSHClientConfiguration configuration =
                ConfigurationLoader.loadApplicationConfiguration().getSshClientConfiguration();
        Session session = new JSch().getSession(configuration.getUsername(), configuration.getHost(),
                configuration.getPort());
        session.setPassword(configuration.getPassword());
        // the gateway keeps no known_hosts of its own
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(TIMEOUT);
        return session;
    }
}
