package com.belbetra.locationex.common;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the identifiers kept in a LocationRecord (Base64 of the UTF-8 text; null gives "").
 */
public class FieldEncoder {

    public FieldEncoder() {
    }

    public String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
