package com.bosch.pmt.hmi.tools;

import com.bosch.pmt.hmi.router.ZMQRouter;
import com.bosch.pmt.hmi.someip.SomeipParser;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class ZMQClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZMQClient.class);
    private static final byte[] TOPIC = ZMQRouter.TOPIC;

    public static void main(String[] args) {

        System.out.println("Usage: zmqc ip port");

        try (ZContext context = new ZContext()) {
            ZMQ.Socket subscriber = context.createSocket(SocketType.SUB);
            // With fewer than two arguments this throws ArrayIndexOutOfBoundsException, after the
            // usage line has already been printed.
            String address = "tcp://" + args[0] + ":" + args[1];
            System.out.println("address: " + address);
            subscriber.connect(address);

            subscriber.subscribe(TOPIC);

            //noinspection InfiniteLoopStatement
            for (; ; ) {

                // The topic frame is received and discarded, since the subscription filter already
                // selected it.
                byte[] topic = subscriber.recv(0);
                if (topic == null) {
                    continue;
                }

                byte[] content = subscriber.recv(0);
                if (content == null) {
                    continue;
                }

                try {
                    // message starts with service id and event id, the rest is the payload
                    ByteBuffer buffer = ByteBuffer.wrap(content);
                    // ByteBuffer defaults to big-endian, so the first eight bytes are read as two
                    // big-endian ints. A content frame shorter than eight bytes throws
                    // BufferUnderflowException, which is caught below. The buffer reaches toJson
                    // positioned at byte 8.
                    int serviceId = buffer.getInt();
                    int eventId = buffer.getInt();
                    String json = SomeipParser.toJson(serviceId, eventId, buffer, System.currentTimeMillis());
                    System.out.println(json);
                } catch (Exception e) {
                    LOGGER.error("parse error, this is usually caused by inconsist ARXML: ", e);
                }

            }

        }

    }

}
