/*
 * Holds mutable static defaults for the network client's base URL and its connect and read
 * timeouts.
 */
package com.telbevik.malltoc;

public class NetworkConfig {
    public static String baseUrl = "http://gateway-test.example/";
    public static int connectTimeout = 6;
    public static int readTimeout = 6;
}
