/*
 * Replays recorded pcap captures as if they came from a live SOME/IP connection. The configured
 * measurement path is either one file or a directory, and every .pcap file in a directory is
 * played; the whole play list repeats getLoop times. Only UDP datagrams from SRC to D1 or D2 are
 * used. Each datagram is split into SOME/IP messages, the thread sleeps to reproduce the capture
 * gaps, and each message goes to the inherited onMessage with instance 1, so on-change filtering
 * and queueing apply as they do for a live subscriber.
 */
package com.bosch.pmt.hmi.someip;

import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SomeipConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;

import io.pkts.Pcap;
import io.pkts.buffer.Buffer;
import io.pkts.packet.IPv4Packet;
import io.pkts.packet.UDPPacket;
import io.pkts.protocol.Protocol;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimulatedSomeIPSubscriber extends AbstractSomeIPSubscriber {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimulatedSomeIPSubscriber.class);

    private static final String SRC = "192.168.62.11";
    private static final String D1 = "192.168.62.33";
    private static final String D2 = "192.168.62.32";

    /**
     * Arrival time of the previous replayed message, or -1 before the first one. It carries over
     * between files and loop rounds, so a positive gap across a file boundary is slept too.
     */
    private long lastArrive = -1;

    public SimulatedSomeIPSubscriber(BlockingQueue<SomeipMessage> outcome, SomeipConfiguration conf) {
        super(outcome, ConfigurationLoader.loadVSomeipConfiguration(), conf);
    }

    @Override
    public void run() {

        String measurement = someip.getMeasurement();
        if (measurement == null || measurement.trim().isEmpty()) {
            LOGGER.warn("measurement directory not set, simulation do nothing");
            return;
        }
        File file = new File(measurement);
        if (!file.exists()) {
            LOGGER.warn("{} does not exits", measurement);
            return;
        }

        List<File> pcapList = new ArrayList<>();
        if (file.isDirectory()) {
            // listFiles returns null if the directory cannot be read, which leaves the play list
            // empty; the extension test ignores case.
            File[] pcaps = file.listFiles(f -> f.isFile() && f.getName().toLowerCase().endsWith(".pcap"));
            if (pcaps != null) {
                pcapList.addAll(Arrays.asList(pcaps));
            }
        } else {
            pcapList.add(file);
        }

        LOGGER.info("Play list:");
        for (File f : pcapList) {
            LOGGER.info("File: {}", f);
        }

        // Calls the handlers below, which only log.
        onStateChange(0);
        onAvailability(0, 0, true);

        // A loop count of zero or less replays nothing.
        for (int i = 0; i < someip.getLoop(); ++i) {
            for (File pcapFile : pcapList) {
                LOGGER.info("Simulation of file {} begins", pcapFile);
                Pcap pcap = null;
                try {
                    pcap = Pcap.openStream(pcapFile);
                    pcap.loop(packet -> {
                        // only UDP traffic carries SOME/IP
                        if (!packet.hasProtocol(Protocol.UDP)) {
                            // Returning true tells the pcap loop to go on to the next packet.
                            return true;
                        }
                        UDPPacket udpPacket = (UDPPacket) packet.getPacket(Protocol.UDP);
                        IPv4Packet ipv4Packet = (IPv4Packet) udpPacket.getPacket(Protocol.IPv4);
                        if (!ipv4Packet.getSourceIP().equals(SRC)) {
                            return true;
                        }
                        if (!(ipv4Packet.getDestinationIP().equals(D1) || ipv4Packet.getDestinationIP().equals(D2))) {
                            return true;
                        }

                        long arriveTime = packet.getArrivalTime();

                        Buffer buffer = udpPacket.getPayload();
                        // Views the UDP payload in place, starting at the reader position and
                        // covering only the readable bytes.
                        ByteBuffer buf = ByteBuffer.wrap(
                                buffer.getRawArray(),
                                buffer.getLowerBoundary() + buffer.getReaderIndex(),
                                buffer.getReadableBytes());

                        // one datagram may carry several SOME/IP messages back to back
                        while (buf.remaining() >= 16) {
                            // someip header
                            int messageId = buf.getInt();
                            // The SOME/IP length counts the two 4-byte words after it plus the
                            // payload, so a length of 24 means 16 payload bytes.
                            int length = buf.getInt();
                            int requestId = buf.getInt();
                            int stuff = buf.getInt();
                            // A length below 8 throws NegativeArraySizeException, and one beyond
                            // the remaining bytes throws BufferUnderflowException. Neither is
                            // caught here, so the pcap is closed in finally and run ends with the
                            // exception.
                            byte[] payload = new byte[length - 8];
                            buf.get(payload);

                            // 重播需要按照实际采集的时间顺序来播放，lastArrive和arriveTime都表示微秒时间戳
                            if (lastArrive != -1) {
                                // Converts microseconds to milliseconds by integer division:
                                // 1,500,000 minus 1,000,000 gives 500 ms, while any gap under 1000
                                // µs gives 0 and no sleep. Later messages in the same datagram
                                // share its arrival time, so they are not delayed.
                                long delta = (arriveTime - lastArrive) / 1000;

                                try {
                                    if (delta > 0) {
                                        Thread.sleep(delta);
                                    }
                                } catch (InterruptedException e) {
                                    // An interrupt is only logged at debug level, and replay goes
                                    // on with the next message.
                                    LOGGER.debug("sleep error", e);
                                }
                            }
                            lastArrive = arriveTime;

                            // Splits the message id into service (high 16 bits) and event (low 16
                            // bits); for example, 0xAB028001 gives AB02 and 8001.
                            int serviceId = (messageId >> 16) & 0xFFFF;
                            int eventId = messageId & 0xFFFF;
                            System.out.printf("%04X, %04X>>%s\n", serviceId, eventId, Arrays.toString(payload));
                            // The instance id is fixed at 1 for every replayed message.
                            onMessage(serviceId, 1, eventId, payload);
                        }

                        return true;
                    });
                    LOGGER.info("DONE of replay {} round {}", pcapFile, i);

                } catch (IOException e) {
                    LOGGER.error("simulation error", e);
                } finally {
                    if (pcap != null) {
                        pcap.close();
                    }
                }
            }
        }
    }

    @Override
    public void onStateChange(int state) {
        LOGGER.info("onStateChange do nothing");
    }

    @Override
    public void onAvailability(int serviceId, int instanceId, boolean isAvailability) {
        LOGGER.info("onMessage do nothing");
    }

}
