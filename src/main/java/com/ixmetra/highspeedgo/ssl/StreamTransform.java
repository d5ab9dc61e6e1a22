/*
 * Defines a single-method contract that takes an input stream and returns a stream, so it can be
 * implemented with a lambda.
 */
package com.ixmetra.highspeedgo.ssl;

import java.io.InputStream;

public interface StreamTransform {
    InputStream transform(InputStream in);
}
