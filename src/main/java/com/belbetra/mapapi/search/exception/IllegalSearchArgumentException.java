package com.belbetra.mapapi.search.exception;

/**
 * 检索参数非法时抛出的异常
 */
public class IllegalSearchArgumentException extends Exception {

    public IllegalSearchArgumentException(String msg) {
        super(msg);
    }
}
