package com.belbetra.mapapi.model;

/**
 * 实际进行的检索类型
 */
public enum SearchType {
    ONLINE,
    OFFLINE
}
