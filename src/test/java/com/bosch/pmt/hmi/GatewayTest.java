/*
 * Before all tests, prepares a copy of the default configuration, a generated capture and an
 * embedded SSH server, then calls LcdStandIn.main. The tests then check the running gateway from
 * outside. Replayed SOME/IP packets must arrive on the first router's ZeroMQ topic. The router
 * must be announced by multicast and over WebSocket. The HTTP server must answer ping, setup,
 * route_gen and static file requests. All tests share that one running instance and one
 * configuration object. The environment needs ADB_STANDIN_DIR set and a loopback interface named
 * lo.
 */
package com.bosch.pmt.hmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.pmt.hmi.model.AndroidClientConfiguration;
import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SSHClientConfiguration;
import com.bosch.pmt.hmi.util.CommanderUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.client.WebSocketClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;
import standin.LcdStandIn;

/**
 * Starts Main once, through the LCD stand-in as on this machine, on a copy of conf/application-default.json, and uses it for the jobs it joins.
 */
class GatewayTest {

    /**
     * Every file the test writes goes below target/gateway-test: the configuration copy, the
     * capture and the SSH host key.
     */
    private static final Path DIR = Paths.get("target", "gateway-test");

    /**
     * Loaded once in startGateway; every test reads its ports, addresses and SSH and Android
     * settings from this object.
     */
    private static ApplicationConfiguration configuration;
    private static File configurationFile;
    private static SshServer sshd;

    @BeforeAll
    static void startGateway() throws Exception {
        FileUtils.forceMkdir(DIR.toFile());
        configurationFile = DIR.resolve("application.json").toFile();
        FileUtils.copyFile(new File("conf/application-default.json"), configurationFile);
        // The property must point at the copy before the first load. The setup test later reads
        // the saved settings back from this same file.
        System.setProperty("APPLICATION_CONFIGURATION", configurationFile.getPath());
        // Removes whatever an earlier run left in the directory named by ADB_STANDIN_DIR; the
        // variable must be set, as new File(null) throws NullPointerException.
        FileUtils.deleteQuietly(new File(System.getenv("ADB_STANDIN_DIR")));

        configuration = ConfigurationLoader.loadApplicationConfiguration();
        // The capture path and a loop count of Integer.MAX_VALUE are set on the loaded object
        // before LcdStandIn.main runs, so they are in place from the start.
        configuration.getSomeipConfiguration().setMeasurement(writeCapture().toString());
        configuration.getSomeipConfiguration().setLoop(Integer.MAX_VALUE);
        // A first delay of 100 ms and an interval of 200 ms let the connect job run many times
        // within the 10 s that headUnitIsConnected waits.
        configuration.getAndroidClientConfiguration().setInitialDelay(100);
        configuration.getAndroidClientConfiguration().setInterval(200);

        SSHClientConfiguration ssh = configuration.getSshClientConfiguration();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(ssh.getPort());
        // The host key is generated into DIR/hostkey when missing and reused on later runs.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(DIR.resolve("hostkey")));
        // Accepts only the configured username and password, so a login with wrong settings is
        // refused.
        sshd.setPasswordAuthenticator((user, password, session) ->
                ssh.getUsername().equals(user) && ssh.getPassword().equals(password));
        // Exec commands run as local processes here, so the route generator command really runs
        // and its output returns over SSH; the SFTP subsystem receives the uploads.
        sshd.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sshd.start();

        // Called last, so the configuration changes and the SSH server are already in place.
        LcdStandIn.main(new String[0]);
    }

    @AfterAll
    static void stopSsh() throws IOException {
        // Only the SSH server is stopped here; the gateway is left running.
        sshd.stop();
    }

    /**
     * Two SOME/IP packets from 192.168.62.11 to .33 and .32, 20 ms apart, and one from another
     * source in between.
     */
    private static Path writeCapture() throws IOException {
        ByteArrayOutputStream pcap = new ByteArrayOutputStream();
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // A pcap global header in little-endian order: magic number, version 2.4, zone 0, accuracy
        // 0, snapshot length 65535 and link type 1 for Ethernet.
        header.putInt(0xa1b2c3d4).putShort((short) 2).putShort((short) 4).putInt(0).putInt(0).putInt(65535).putInt(1);
        pcap.write(header.array());
        // Records at 0, 10 and 20 ms. The middle one comes from another source and carries service
        // 0xab02, which replayedCaptureIsPublishedOnTheRouter expects never to see published.
        pcap.write(packet(0, "192.168.62.11", "192.168.62.33", 0xab008001, new byte[]{1, 2, 3}));
        pcap.write(packet(10000, "192.168.62.99", "192.168.62.33", 0xab028001, new byte[]{9}));
        pcap.write(packet(20000, "192.168.62.11", "192.168.62.32", 0xab018001, new byte[]{4, 5}));
        Path file = DIR.resolve("capture.pcap");
        Files.write(file, pcap.toByteArray());
        return file;
    }

    /**
     * Builds one pcap record: a 16-byte little-endian record header, then a big-endian Ethernet
     * II, IPv4, UDP and SOME/IP frame with zero MAC addresses and zero checksums. Example: a
     * 3-byte payload gives length 14 + 20 + 8 + 16 + 3 = 61, an IPv4 total length of 47, a UDP
     * length of 27 and a SOME/IP length of 11.
     */
    private static byte[] packet(int micros, String source, String destination, int messageId, byte[] payload)
            throws IOException {
        int length = 14 + 20 + 8 + 16 + payload.length;
        ByteBuffer frame = ByteBuffer.allocate(16 + length);
        // Seconds are 1 for every record, then come the microseconds, then the captured length and
        // the original length, both the full frame.
        frame.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(micros).putInt(length).putInt(length);
        frame.order(ByteOrder.BIG_ENDIAN).put(new byte[12]).putShort((short) 0x0800);
        // 0x45 is IPv4 with a 20-byte header; identification and flags are zero, the TTL is 64 and
        // protocol 17 is UDP.
        frame.put((byte) 0x45).put((byte) 0).putShort((short) (length - 14)).putInt(0).put((byte) 64).put((byte) 17)
                .putShort((short) 0);
        frame.put(InetAddress.getByName(source).getAddress()).put(InetAddress.getByName(destination).getAddress());
        frame.putShort((short) 30501).putShort((short) 30502).putShort((short) (8 + 16 + payload.length))
                .putShort((short) 0);
        // The message ID holds the service in its high 16 bits and the event in its low 16 bits:
        // 0xab008001 is service ab00, event 8001. The length counts the 8 header bytes after it
        // plus the payload.
        frame.putInt(messageId).putInt(8 + payload.length).putInt(1).putInt(0x01010200).put(payload);
        return frame.array();
    }

    /**
     * Sends a GET to the gateway's HTTP port and parses the body as one JSON object.
     * HttpURLConnection throws IOException for an error status, which fails the calling test.
     */
    private static JsonObject get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + configuration.getHttpServerConfiguration().getPort() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(IOUtils.toString(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Polls up to 100 times, 100 ms apart, for about 10 s, and stops early once the condition
     * holds. The final check asserts it once more, so a success on the last poll still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void replayedCaptureIsPublishedOnTheRouter() {
        try (ZContext context = new ZContext()) {
            ZMQ.Socket subscriber = context.createSocket(SocketType.SUB);
            // recvStr returns null after 5 s without a message, which fails the topic assertion
            // instead of hanging the test.
            subscriber.setReceiveTimeOut(5000);
            subscriber.connect("tcp://127.0.0.1:" + configuration.getRouterConfigurations().get(0).getPort());
            // The filter matches messages whose topic frame starts with SOMEIP; each message is a
            // topic frame followed by a content frame.
            subscriber.subscribe("SOMEIP".getBytes());
            Set<String> seen = new HashSet<>();
            // Twenty messages outnumber the two matching packets in the capture, so the exact set
            // check also shows that no other combination, such as the other source's packet, was
            // published.
            for (int i = 0; i < 20; i++) {
                assertEquals("SOMEIP", subscriber.recvStr());
                // The content is a 4-byte service, a 4-byte event, then the payload. ByteBuffer
                // reads big-endian, so service 0xab00 formats as ab00.
                ByteBuffer content = ByteBuffer.wrap(subscriber.recv());
                int service = content.getInt();
                int event = content.getInt();
                byte[] payload = new byte[content.remaining()];
                content.get(payload);
                seen.add(String.format("%x.%x:%s", service, event, Arrays.toString(payload)));
            }
            assertEquals(new HashSet<>(Arrays.asList("ab00.8001:[1, 2, 3]", "ab01.8001:[4, 5]")), seen);
        }
    }

    @Test
    void routerIsAnnouncedOnLo() throws IOException {
        NetworkInterface lo = NetworkInterface.getByName("lo");
        // Binds the discovery port and joins the configured group on lo; receive throws
        // SocketTimeoutException when no announcement arrives within 5 s.
        try (MulticastSocket socket = new MulticastSocket(configuration.getDiscoveryConfiguration().getPort())) {
            socket.joinGroup(new InetSocketAddress(configuration.getDiscoveryConfiguration().getAddress(), 0), lo);
            socket.setSoTimeout(5000);
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            socket.receive(packet);
            // The whole datagram is compared as text, so the field order and spacing of the JSON
            // matter.
            assertEquals("{\"routerAddress\":\"127.0.0.1\",\"routerPort\":15555,\"routerType\":\"zmq\"}",
                    new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        }
    }

    @Test
    void pingAnswers() throws IOException {
        JsonObject answer = get("/ping");
        assertTrue(answer.get("success").getAsBoolean());
        assertEquals("echo from hmi gateway", answer.get("message").getAsString());
        // Checks only that data is a positive number, not its value.
        assertTrue(answer.get("data").getAsLong() > 0);
    }

    @Test
    void setupSavesTheHeadUnitAndRefusesMissingParams() throws IOException {
        // The parameters map to saved keys: port to port, path to remoteDir, retry to maxRetry,
        // clean to autoClean and enable to routeSyncEnabled; ip is not checked.
        JsonObject answer = get("/setup?ip=127.0.0.1&port=5557&path=/sdcard/hu&retry=3&clean=false&enable=false");
        assertEquals(0, answer.get("code").getAsInt());
        // Reads the file rather than the in-memory object, so this also proves the change was
        // written to disk.
        JsonObject saved = JsonParser.parseString(FileUtils.readFileToString(configurationFile, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("androidClientConfiguration");
        assertEquals(5557, saved.get("port").getAsInt());
        assertEquals("/sdcard/hu", saved.get("remoteDir").getAsString());
        assertEquals(3, saved.get("maxRetry").getAsInt());
        assertFalse(saved.get("autoClean").getAsBoolean());
        assertFalse(saved.get("routeSyncEnabled").getAsBoolean());

        // A call without the other parameters answers code 10000, and the port stays at the 5557
        // set above, so a refused request changes nothing.
        assertEquals(10000, get("/setup?port=5558").get("code").getAsInt());
        assertEquals(5557, configuration.getAndroidClientConfiguration().getPort());
    }

    @Test
    void headUnitIsConnected() throws InterruptedException {
        AndroidClientConfiguration android = configuration.getAndroidClientConfiguration();
        // Passes once the output of "stubs/adb devices", run from the working directory, lists
        // address:port.
        await(() -> String.join("\n", CommanderUtil.execute("stubs/adb devices"))
                .contains(android.getAddress() + ":" + android.getPort()));
    }

    @Test
    void routeGenUploadsRunsAndCleans() throws Exception {
        // A name unique to each run keeps leftovers of earlier runs from matching.
        String name = "route-" + System.nanoTime() + ".json";
        AndroidClientConfiguration android = configuration.getAndroidClientConfiguration();
        // Places the route file under ADB_STANDIN_DIR, in storage plus remoteDir, where route_gen
        // is expected to pick it up.
        File onDevice = new File(System.getenv("ADB_STANDIN_DIR") + "/storage" + android.getRemoteDir(), name);
        FileUtils.write(onDevice, "{\"route\":[1,2]}", StandardCharsets.UTF_8);

        // bin=cat makes the route generator print the uploaded file: with the default template,
        // the command is "cd /tmp && cat <name>", so the file content comes back as the message.
        JsonObject answer = get("/route_gen?path=p&name=" + name + "&ts=1&bin=cat&clean=true&delay=1&retry=1");
        assertTrue(answer.get("success").getAsBoolean());
        assertEquals("{\"route\":[1,2]}", answer.get("message").getAsString());

        File local = new File(android.getLocalDir(), name);
        File uploaded = new File(configuration.getSshClientConfiguration().getRouteJsonDir(), name);
        // The local and uploaded copies may be deleted after the answer, so the test waits up to
        // about 10 s for both to go.
        await(() -> !local.exists() && !uploaded.exists());

        // A name with no file behind it fails at the upload step and gives this message.
        JsonObject missing = get("/route_gen?path=p&name=missing.json&ts=1&retry=1");
        assertFalse(missing.get("success").getAsBoolean());
        assertEquals("can not upload json", missing.get("message").getAsString());
    }

    @Test
    void staticFileIsServed() throws IOException {
        URL url = new URL("http://127.0.0.1:" + configuration.getHttpServerConfiguration().getPort() + "/index.html");
        try (InputStream in = url.openStream()) {
            // Needs an index.html with this heading in the configured htdocs folder.
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains("<h1>HMI Gateway</h1>"));
        }
    }

    @Test
    void webSocketAnswersWithTheBroadcastRouter() throws Exception {
        WebSocketClient client = new WebSocketClient();
        client.start();
        try {
            CompletableFuture<String> answer = new CompletableFuture<>();
            // The adapter completes the future with the first text frame it receives.
            Session session = client.connect(new WebSocketAdapter() {
                @Override
                public void onWebSocketText(String message) {
                    answer.complete(message);
                }
            }, URI.create("ws://127.0.0.1:" + configuration.getWebSocketServerConfiguration().getPort() + "/"))
                    .get(5, TimeUnit.SECONDS);
            // Only messageType is sent; the answer must keep it and add the broadcast router's
            // address, port and type.
            session.getRemote().sendString("{\"messageType\":\"discovery\"}");
            JsonObject frame = JsonParser.parseString(answer.get(5, TimeUnit.SECONDS)).getAsJsonObject();
            assertEquals("discovery", frame.get("messageType").getAsString());
            assertEquals("127.0.0.1", frame.get("routerAddress").getAsString());
            assertEquals(15555, frame.get("routerPort").getAsInt());
            assertEquals("zmq", frame.get("routerType").getAsString());
        } finally {
            client.stop();
        }
    }
}
