/*
 * Base class for routers that drain the outbound queue. run() takes each message and records its
 * survive time in a 24-slot ring. It drops messages older than the configured TTL. Otherwise it
 * encodes the message into a buffer from the shared pool and hands it to the subclass's
 * routeMessage. The buffer goes back to the pool in every case. performance() summarizes the ring.
 * nullPackage() injects an all-zero message into the same queue after a quiet period. Subclasses
 * must set started in start().
 */
package com.bosch.pmt.hmi.router;

import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.RouterConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;
import com.bosch.pmt.hmi.pool.ByteBufferPool;
import com.bosch.pmt.hmi.pool.ByteBufferPoolManager;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 路由器
 *
 * 
 */
public abstract class Router implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Router.class);

    private static final int SAMPLE_SIZE = 24;

    protected final BlockingQueue<SomeipMessage> outcome;
    protected final BlockingQueue<SomeipMessage> income;
    protected final ByteBufferPool pool;
    /**
     * May be null, as for the composite and fallback routers.
     */
    protected RouterConfiguration configuration;

    protected long ttl;

    /**
     * Ring of the most recent survive times, written by run(). sampleIndex wraps modulo 24, so the
     * 25th sample overwrites slot 0.
     */
    private final long[] ttlSamples = new long[SAMPLE_SIZE];
    private int sampleIndex = 0;

    protected volatile boolean started;

    /**
     * Updated only after a message has been routed without an exception, and it is what
     * nullPackage measures silence from.
     */
    private long latestSomeipMessage = System.currentTimeMillis();

    private static final byte[] NULL = new byte[]{0x0, 0x0, 0x0, 0x0};

    /**
     * 构建路由器
     *
     * @param outcome 引擎出站
     * @param income 引擎入站
     * @param configuration 配置
     */
    public Router(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income, RouterConfiguration configuration) {
        this.outcome = outcome;
        this.income = income;
        this.configuration = configuration;

        ApplicationConfiguration applicationConfiguration = ConfigurationLoader.loadApplicationConfiguration();
        this.pool = ByteBufferPoolManager.get().getPool();
        this.ttl = applicationConfiguration.getMonitorConfiguration().getTtl();
    }

    /**
     * 启动路由器
     */
    public abstract void start();

    /**
     * 打印性能
     */
    public long[] performance() {
        // Works on a copy, so the three figures come from one set of values. Slots not yet written
        // hold 0 and count toward min and average. For example, 12 samples summing to 120 give avg
        // 120 / 24 = 5.
        long[] snapshot = new long[SAMPLE_SIZE];
        System.arraycopy(this.ttlSamples, 0, snapshot, 0, SAMPLE_SIZE);

        long min = 9999999;
        long max = -999999;
        long sum = 0;
        for (long v : snapshot) {
            if (v > max) {
                max = v;
            }

            if (v < min) {
                min = v;
            }

            sum += v;
        }

        LOGGER.info("{}, min={}, max={}, avg={}", Arrays.toString(snapshot), min, max, sum / SAMPLE_SIZE);

        return new long[]{min, max, sum / SAMPLE_SIZE};
    }

    /**
     * 超过静默时间没有报文，投递一个空报文
     */
    public void nullPackage() {
        // Returns until the configured silence has passed since the last routed message. For
        // example, with silence 1000 and a message routed 400 ms ago, nothing is sent.
        if ((System.currentTimeMillis() - this.latestSomeipMessage) < this.configuration.getSilence()) {
            return;
        }

        SomeipMessage message = new SomeipMessage();
        message.setServiceId(0);
        message.setInstanceId(0);
        message.setEventId(0);
        message.setPayload(NULL);
        // Non-blocking offer. If the queue is full the zero message is not queued. Once routed, it
        // resets latestSomeipMessage like any other message.
        this.outcome.offer(message);
        LOGGER.info("NULL package");
    }

    /**
     * 运行路由器
     */
    @Override
    public void run() {
        LOGGER.info("router begin to run ...");
        while (true) {
            ByteBuffer buffer = null;
            try {
                SomeipMessage message = this.outcome.take();
                LOGGER.debug("{}", message);

                long survive = message.getSurviveTime();
                // The sample is recorded before the TTL check, so dropped messages still count in
                // performance().
                this.ttlSamples[this.sampleIndex] = survive;
                this.sampleIndex++;
                this.sampleIndex %= SAMPLE_SIZE;

                // Dropped before a buffer is acquired, so there is nothing to release. With ttl
                // 50, a message that survived 60 is skipped.
                if (survive > this.ttl) {
                    LOGGER.warn("{} out of ttl {}", survive, this.ttl);
                    continue;
                }

                buffer = this.pool.acquire();

                // Layout is a 4-byte serviceId, a 4-byte eventId, then the payload; instanceId is
                // not written. The payload must fit in bufferSize minus 8, e.g. 1016 bytes for
                // 1024; a larger one is dropped.
                buffer.putInt(message.getServiceId());
                buffer.putInt(message.getEventId());
                buffer.put(message.getPayload());

                // Sets the limit to the bytes written and the position to 0, so routers read
                // exactly header plus payload.
                buffer.flip();

                this.routeMessage(buffer, message, message.getBornTime());

                this.latestSomeipMessage = System.currentTimeMillis();
            } catch (InterruptedException e) {
                LOGGER.info("break of queue taking");
                break;
            } catch (RuntimeException e) {
                // Encoding or routing failures, including a payload too large for the buffer, are
                // logged and the loop moves on to the next message.
                LOGGER.error("can not route message", e);
            } finally {
                if (buffer != null) {
                    // Returned after routeMessage finishes, so routers must not keep the buffer or
                    // a view of it. release clears it for reuse.
                    this.pool.release(buffer);
                }
            }
        }
    }

    /**
     * 路由报文
     * 
     * @param buffer 报文
     * @param message someip报文对象
     */
    protected abstract void routeMessage(ByteBuffer buffer, SomeipMessage message, long bornTime);

    /**
     * 是否已经启动
     * 
     * @return
     */
    public boolean isStarted() {
        return this.started;
    }

    /**
     * 获取当前服务配置信息
     * @return
     */
    public RouterConfiguration getConfiguration() {
        return this.configuration;
    }
}
