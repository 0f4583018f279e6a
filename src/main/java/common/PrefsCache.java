package common;

import java.util.Hashtable;

/**
 * In-memory copy of the app's preferences.
 */
public final class PrefsCache {
    public static final Hashtable<String, String> values = new Hashtable<>();
}
