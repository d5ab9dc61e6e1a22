/*
 * Kind of response body a request expects: text, a JSON object or a JSON array.
 */
package com.ixmetra.highspeedgo.service;

public enum ResponseType{
    STRING, JSONOBJECT, JSONARRAY
}
