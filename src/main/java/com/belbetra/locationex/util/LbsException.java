package com.belbetra.locationex.util;

/**
 * Failure of the network location client.
 */
public class LbsException extends RuntimeException {

    public LbsException(String message) {
        super(message);
    }
}
