/*
 * Builds one process-wide ByteBufferPool from the memory pool configuration when the class is
 * first loaded, and hands it out through get().getPool(), so every caller shares the same buffers.
 */
package com.bosch.pmt.hmi.pool;

import com.bosch.pmt.hmi.model.ApplicationConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;

/**
 * ByteBuffer池管理器
 *
 */
public class ByteBufferPoolManager {

    /**
     * Created eagerly during class initialization, so configuration loading happens on first
     * access to this class.
     */
    private static final ByteBufferPoolManager INS = new ByteBufferPoolManager();
    private final ByteBufferPool pool;

    private ByteBufferPoolManager() {
        ApplicationConfiguration applicationConfiguration = ConfigurationLoader.loadApplicationConfiguration();
        this.pool = new ByteBufferPool(applicationConfiguration.getMemoryPoolConfiguration().getBufferSize(),
                applicationConfiguration.getMemoryPoolConfiguration().getPoolSize(),
                applicationConfiguration.getMemoryPoolConfiguration().isDirect());
    }

    /**
     * 获取池管理器
     *
     * @return
     */
    public static ByteBufferPoolManager get() {
        return INS;
    }

    /**
     * 获取池
     *
     * @return
     */
    public ByteBufferPool getPool() {
        return this.pool;
    }
}
