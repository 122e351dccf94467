/*
 * Wraps one JSONObject as loose key-value data. Writes go straight into it, and reads turn the
 * stored value into text first, so a number may be stored as a JSON number or as a string.
 */
package com.telvonix.sdk.constant;

import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Key-value data passed between the game, the SDK and its plug-ins, kept as a JSONObject.
 * Getters answer null for a missing key; numbers are also read from numeric text.
 */
public class TPFSdkInfo {

    private final JSONObject json;

    public TPFSdkInfo() {
        this(new JSONObject());
    }

    /**
     * Keeps the given object itself, so a change through either reference shows in both.
     */
    public TPFSdkInfo(JSONObject json) {
        this.json = json;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A failed put, such as one with a non-finite double, is logged and leaves the data
            // unchanged.
            TPFLog.e("TPF.SdkInfo", "put " + key + " failed: " + e.getMessage());
        }
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        Object value = json.opt(key);
        return value == null ? null : String.valueOf(value);
    }

    public Integer getInt(String key) {
        BigDecimal value = getNumber(key);
        return value == null ? null : value.intValue();
    }

    public Long getLong(String key) {
        BigDecimal value = getNumber(key);
        return value == null ? null : value.longValue();
    }

    /**
     * Parses the trimmed text, so " 42 " gives 42, while "abc" or a boolean gives null. getInt
     * then truncates, so 12.7 gives 12, and keeps only the low 32 bits, so 3000000000 becomes
     * -1294967296.
     */
    private BigDecimal getNumber(String key) {
        String value = getString(key);
        try {
            return value == null ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String toJson() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
