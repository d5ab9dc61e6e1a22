package com.belbetra.ols.tools;

/**
 * Brackets the parse of a binary reply; depth counts the parses running.
 */
public class CldParseScope {
    private static int depth = 0;

    public static synchronized void begin() {
        depth++;
    }

    public static synchronized void end() {
        if (depth > 0) {
            depth--;
        }
    }
}
