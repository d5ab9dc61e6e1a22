package com.belbetra.locationex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Last fixes by cell key. An entry is found only while LocationConfig.useCache is set and the Wi-Fi
 * string it was stored with is the same.
 */
public class Cache {
    private static final int MAX_ENTRIES = 50;
    private static Cache instance = null;
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private static class Entry {
        String wifis;
        LocationInfo location;
    }

    private Cache() {
    }

    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public synchronized LocationInfo get(String key, StringBuilder wifis) {
        Entry entry = entries.get(key);
        if (!LocationConfig.useCache || entry == null || !entry.wifis.equals(wifis.toString())) {
            return null;
        }
        return entry.location;
    }

    public synchronized void add(String key, LocationInfo location, StringBuilder wifis) {
        if (location != null) {
            Entry entry = new Entry();
            entry.wifis = wifis.toString();
            entry.location = location;
            entries.put(key, entry);
        }
    }

    public synchronized void resetCache() {
        entries.clear();
    }
}
