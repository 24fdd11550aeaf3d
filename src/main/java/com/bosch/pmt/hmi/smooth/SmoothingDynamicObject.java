/*
 * Extends the caching dynamic object with a ring buffer of cached samples, which the constructor
 * sets once and a getter exposes.
 */
package com.bosch.pmt.hmi.smooth;

import com.bosch.pmt.hmi.util.RingBuffer;

import lombok.Getter;

public class SmoothingDynamicObject extends CachingDynamicObject {
    @Getter
    private final RingBuffer<CachingDynamicObject> samples;

    public SmoothingDynamicObject(RingBuffer<CachingDynamicObject> samples) {

        this.samples = samples;

    }
}
