/*
 * Declares one interface constant, defaultValue, which is implicitly public, static and final and
 * holds null.
 */
package com.ixmetra.highspeedgo.ssl;

public interface Constants {

    String defaultValue = null;
}
