package com.telbevik.malltoc;

import android.content.SharedPreferences;

/**
 * One key of a SharedPreferences file, typed as String, Boolean, Integer, Long or Float.
 */
public final class Pref<T> {
    private final SharedPreferences prefs;
    private final String key;
    private final Class<T> type;

    Pref(SharedPreferences prefs, String key, Class<T> type) {
        if (type != String.class && type != Boolean.class && type != Integer.class
                && type != Long.class && type != Float.class) {
            throw new IllegalArgumentException("Unsupported preference type " + type + " for " + key);
        }
        this.prefs = prefs;
        this.key = key;
        this.type = type;
    }

    /**
     * The stored value, or when the key is absent "" for String (callers read it unchecked), false
     * for Boolean and 0 for the number types.
     */
    public T get() {
        Object empty;
        if (this.type == String.class) {
            empty = "";
        } else if (this.type == Boolean.class) {
            empty = Boolean.FALSE;
        } else if (this.type == Integer.class) {
            empty = 0;
        } else if (this.type == Long.class) {
            empty = 0L;
        } else {
            empty = 0f;
        }
        return get(this.type.cast(empty));
    }

    /**
     * The stored value, or defValue when the key is absent.
     */
    public T get(T defValue) {
        if (!this.prefs.contains(this.key)) {
            return defValue;
        }
        Object value;
        if (this.type == String.class) {
            value = this.prefs.getString(this.key, null);
        } else if (this.type == Boolean.class) {
            value = this.prefs.getBoolean(this.key, false);
        } else if (this.type == Integer.class) {
            value = this.prefs.getInt(this.key, 0);
        } else if (this.type == Long.class) {
            value = this.prefs.getLong(this.key, 0L);
        } else {
            value = this.prefs.getFloat(this.key, 0f);
        }
        return this.type.cast(value);
    }

    /**
     * Stores value, written in the background (apply). A null value removes the key.
     */
    public void put(T value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        if (value == null) {
            editor.remove(this.key);
        } else if (this.type == String.class) {
            editor.putString(this.key, (String) value);
        } else if (this.type == Boolean.class) {
            editor.putBoolean(this.key, (Boolean) value);
        } else if (this.type == Integer.class) {
            editor.putInt(this.key, (Integer) value);
        } else if (this.type == Long.class) {
            editor.putLong(this.key, (Long) value);
        } else {
            editor.putFloat(this.key, (Float) value);
        }
        editor.apply();
    }

    /**
     * Same as put.
     */
    public void set(T value) {
        put(value);
    }
}
