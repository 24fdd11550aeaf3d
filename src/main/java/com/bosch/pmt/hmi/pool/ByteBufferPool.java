package com.bosch.pmt.hmi.pool;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ByteBuffer池
 * 
 * 
 */
public class ByteBufferPool {

	private final static Logger LOGGER = LoggerFactory.getLogger(ByteBufferPool.class);

	private final BlockingQueue<ByteBuffer> pool;
	private final int bufferSize;
	private final boolean direct;

	/**
	 * 构造池类
	 * 
	 * @param bufferSize
	 *            单块缓存
	 * @param poolSize
	 *            池容量
	 * @param direct
	 *            是否为direct缓存
	 */
	public ByteBufferPool(int bufferSize, int poolSize, boolean direct) {
		// Capacity equals poolSize, so poolSize must be at least 1; ArrayBlockingQueue rejects
		// zero.
		this.pool = new ArrayBlockingQueue<>(poolSize);
		this.bufferSize = bufferSize;
		this.direct = direct;
		for (int i = 0; i < poolSize; i++) {
			this.pool.add(direct ? ByteBuffer.allocateDirect(bufferSize) : ByteBuffer.allocate(bufferSize));
		}
	}

	/**
	 * 获取缓存块
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public ByteBuffer acquire() throws InterruptedException {
		// Waits at most 5 ms for a pooled buffer, then allocates a new one of the pool's kind, so
		// live buffers can outnumber poolSize.
		ByteBuffer buf = this.pool.poll(5, TimeUnit.MILLISECONDS);
		if (buf == null) {
			buf = this.direct ? ByteBuffer.allocateDirect(this.bufferSize) : ByteBuffer.allocate(this.bufferSize);
		}

		return buf;
	}

	/**
	 * 释放
	 * 
	 * @param buffer
	 */
	public void release(ByteBuffer buffer) {
		// clear resets position and limit only; old bytes stay.
		buffer.clear();
		boolean success = false;
		try {
			success = this.pool.offer(buffer, 10, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			LOGGER.warn("can not offer to pool, discard it");
			Thread.currentThread().interrupt();
		}

		// Surplus buffers are dropped here once the queue stays full for 10 ms.
		if (!success) {
			LOGGER.debug("lost one buffer since can not release it");
		}
	}

	/**
	 * 获取缓存块大小
	 * 
	 * @return
	 */
	public int getBufferSize() {
		return this.bufferSize;
	}
}
