/*
 * Turns the router entries of the application configuration into Router instances. An entry yields
 * a router only when it is enabled and names type "zmq" with impl "jerozmq". create(outcome,
 * income) returns the first such router, or a do-nothing fallback. creates returns all of them.
 * createMultiPathRouter wraps them in a MultiPathRouter.
 */
package com.bosch.pmt.hmi.router;

import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.RouterConfiguration;
import com.bosch.pmt.hmi.model.SomeipMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 路由器创建器
 * 
 * 
 */
public class RouterCreator {

    private static final Logger LOGGER = LoggerFactory.getLogger(RouterCreator.class);

    public static final String ROUTER_TYPE_ZMQ = "zmq";
    public static final String ZMQ_IMPL_JERO = "jerozmq";

    private RouterCreator() {
    }

    /**
     * 创建
     *
     * @param outcome
     * @param income
     * @param r
     * @return
     */
    private static Router create(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income, RouterConfiguration r) {
        // Returns null for disabled entries and for unsupported type/impl pairs. Callers skip
        // nulls.
        if (!r.isEnabled()) {
            return null;
        }

        if (ROUTER_TYPE_ZMQ.equals(r.getType()) && ZMQ_IMPL_JERO.equals(r.getImpl())) {
            return new ZMQRouter(outcome, income, r);
        } else {
            LOGGER.error("router of {}/{} is not supported", r.getType(), r.getImpl());
            return null;
        }
    }

    /**
     * 创建路由器
     * 
     * @param outcome 引擎出站报文
     * @param income 引擎入站报文
     * 
     * @return
     */
    public static Router create(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income) {
        ApplicationConfiguration configuration = ConfigurationLoader.loadApplicationConfiguration();
        // Entries are tried in configuration order, and the first one that yields a router wins.
        // Later enabled entries are ignored.
        for (RouterConfiguration r : configuration.getRouterConfigurations()) {
            Router router = create(outcome, income, r);
            if (router != null) {
                return router;
            }
        }

        LOGGER.warn("no enabled router, return a dummy");
        // The fallback has a null configuration and never sets started. Its start only logs, and
        // its routeMessage discards the buffer.
        return new Router(outcome, income, null) {
            @Override
            public void start() {
                RouterCreator.LOGGER.warn("please check your routers configuration, there is no enabled router");
            }

            @Override
            protected void routeMessage(ByteBuffer buffer, SomeipMessage msg, long bornTime) {
            }
        };
    }

    /**
     * 创建多个路由器
     * 
     * @param outcome 引擎出站报文
     * @param income 引擎入站报文
     * 
     * @return
     */
    public static List<Router> creates(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income) {
        // May return an empty list when no entry is enabled and supported.
        List<Router> routers = new ArrayList<>();

        ApplicationConfiguration configuration = ConfigurationLoader.loadApplicationConfiguration();
        for (RouterConfiguration r : configuration.getRouterConfigurations()) {
            Router router = create(outcome, income, r);
            if(router != null) {
                routers.add(router);
            }
        }

        return routers;
    }

    /**
     * 创建一个复合多个路由器
     * 
     * @param outcome 引擎出站报文
     * @param income 引擎入站报文
     * 
     * @return
     */
    public static Router createMultiPathRouter(BlockingQueue<SomeipMessage> outcome, BlockingQueue<SomeipMessage> income) {
        return new MultiPathRouter(outcome, income);
    }
}
