package com.bosch.pmt.hmi;

/**
 * Shared constants of the gateway; the classes implementing it read none yet.
 */
public interface Constants {
}
