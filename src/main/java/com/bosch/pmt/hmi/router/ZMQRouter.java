/*
 * Publishes routed messages on a ZeroMQ PUB socket bound to the configured interface's IPv4
 * address and port. start() must run before routeMessage, because it creates and binds the socket
 * that routeMessage writes to. Each message goes out as two frames: the "SOMEIP" topic, then the
 * buffer's remaining bytes.
 */
package com.bosch.pmt.hmi.router;

import com.bosch.pmt.hmi.model.RouterConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;
import com.bosch.pmt.hmi.util.NetworkUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * 基于ZMQ路由器实现
 * 
 * 
 */
public class ZMQRouter extends Router implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZMQRouter.class);
    /**
     * Sent as the first frame of every message, so subscribers can filter on this prefix.
     */
    public static final byte[] TOPIC = "SOMEIP".getBytes(ZMQ.CHARSET);

    private final ZContext context = new ZContext();
    private ZMQ.Socket publisher;

    /**
     * 构造实例
     * 
     * @param outcome
     *            引擎出站报文
     * @param income
     *            引擎入站报文
     * @param configuration
     *            配置
     */
    public ZMQRouter(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income, RouterConfiguration configuration) {
        super(outcome, income, configuration);
    }

    /**
     * 启动ZMQ路由器
     */
    @Override
    public void start() {
        //等待网络就绪
        NetworkUtil.waitIFConfig(this.configuration.getNetworkInterface());

        // Set before the socket is created and bound, so isStarted reports true from this point
        // on.
        this.started = true;

        this.publisher = this.context.createSocket(SocketType.PUB);

        String zmqAddr = this.calculateConnectString();
        LOGGER.info("ZMQ router started @ {}", this.configuration);

        this.publisher.bind(zmqAddr);
        // Linger 0 makes closing the socket discard any queued messages instead of waiting for
        // them.
        this.publisher.setLinger(0);
        // At most 10 outbound messages are queued per subscriber. A PUB socket drops messages
        // beyond that mark.
        this.publisher.setSndHWM(10);
    }

    /**
     * 路由报文
     * 
     * @param buffer
     *            报文
     * @param message
     *            someip报文对象
     */
    @Override
    protected void routeMessage(ByteBuffer buffer, SomeipMessage message, long birth) {
        // Topic frame first; sendMore marks the payload frame that follows as part of the same
        // message.
        this.publisher.sendMore(TOPIC);
        // The send never blocks the router thread.
        this.publisher.sendByteBuffer(buffer, ZMQ.DONTWAIT);
        // birth is the message's born time, so this logs the end-to-end time in milliseconds up to
        // the send.
        LOGGER.debug("zmq time cost {}", System.currentTimeMillis() - birth);
    }
    
    protected String calculateConnectString(){
        return "tcp://" + NetworkUtil.getNetworkInterfaceIP4Address(this.configuration.getNetworkInterface()) + ":" + this.configuration.getPort();
    }

}
