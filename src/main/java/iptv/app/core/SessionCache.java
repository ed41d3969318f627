package iptv.app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers kept for the current session; emptied when the category screen reloads.
 */
public class SessionCache {
    public static final Map<String, Object> entries = new ConcurrentHashMap<String, Object>();
}
