package com.bosch.pmt.hmi.util;

/**
 * Ring of the last samples of a smoothed value.
 */
public class RingBuffer<T> {
}
