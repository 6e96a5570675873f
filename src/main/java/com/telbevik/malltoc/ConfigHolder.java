/*
 * Holds one process-wide ServiceConfig.Action in a static field; after clearConfig it is null, so
 * readers must check for null.
 */
package com.telbevik.malltoc;

public class ConfigHolder {

    public static ServiceConfig.Action config;

    public static void clearConfig() {
        config = null;
    }

}
