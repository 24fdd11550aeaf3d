/*
 * Fans each outbound message out to every router built from the configuration. The constructor
 * collects those routers. start() launches each of them on its own pooled thread. Only the
 * children's start methods run there. Messages reach them through this class's routeMessage, which
 * the inherited run loop calls. isStarted reports on the children, not on this object's own flag.
 */
package com.bosch.pmt.hmi.router;

import com.bosch.pmt.hmi.model.SomeipMessage;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多路由器支持
 * 
 */
public class MultiPathRouter extends Router {

    private static final Logger LOGGER = LoggerFactory.getLogger(MultiPathRouter.class);

    private final List<Router> routers;
    private ExecutorService executorService;

    /**
     * 构造多路由器
     * 
     * @param outcome
     *            引擎出站报文
     * @param income
     *            引擎入站报文
     */
    public MultiPathRouter(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income) {
        // No configuration of its own, so anything inherited that reads the configuration sees
        // null.
        super(outcome, income, null);
        this.routers = RouterCreator.creates(outcome, income);
    }

    /**
     * 启动
     */
    @Override
    public void start() {
        // Pool size is twice the router count with a floor of 2, so with 3 routers there are 6
        // threads and with none there are 2.
        this.executorService = Executors.newFixedThreadPool(Math.max(this.routers.size() * 2, 2), (r) -> {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY);
            t.setName("composite-t-" + System.currentTimeMillis());

            return t;
        });

        LOGGER.info("composite router started ...");

        for (Router router : this.routers) {
            // start may block, for example waiting for a network interface, so each one runs on
            // its own thread and a slow router does not delay the others.
            this.executorService.submit(router::start);
        }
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
    protected void routeMessage(ByteBuffer buffer, SomeipMessage message, long bornTime) {
        for (Router r : this.routers) {
            try {
                // Each router gets a read-only view with its own position and limit over the same
                // bytes. One router's reads therefore do not move the position the next router
                // sees.
                r.routeMessage(buffer.asReadOnlyBuffer(), message, bornTime);
                buffer.rewind();
            } catch (Exception e) {
                // A failure in one router is logged and the loop still delivers to the remaining
                // routers.
                LOGGER.error("router message failed", e);
            }
        }
    }

    /**
     * 是否已经启动
     * 
     * @return
     */
    @Override
    public boolean isStarted() {
        // True when every child has set started. This includes the case of an empty router list.
        for (Router router : this.routers) {
            if (!router.started) {
                return false;
            }
        }

        return true;
    }

}
