/*
 * Holds the process-wide network settings that ApiFactory reads on every call. A caller fills a
 * Builder through its chained setters and passes it to setConfig, and until then ApiFactory
 * refuses to build anything. Header entries are not kept on the Builder but are written straight
 * into the UrlManager singleton.
 */
package com.telbevik.malltoc;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiConfig {
    /**
     * Shared by all callers and null until setConfig runs; replacing it affects only clients built
     * afterwards, since ApiFactory reads it at build time.
     */
    public static Builder config;

    public static void setConfig(Builder config) {
        ApiConfig.config = config;
    }

    public static class Builder {
        public String baseUrl;
        public boolean debug = false;
        /**
         * Both timeouts are in seconds, because ApiFactory passes them with TimeUnit.SECONDS.
         */
        public int connectTimeout = 6; //默认超时6s
        public int readTimeout = 6;    //默认超时6s
        public Gson gson;
        /**
         * If logLevel is left null, the logging interceptor uses HttpLoggingInterceptor.Level.NONE.
         */
        public HttpLoggingInterceptor.Level logLevel;

        public Builder gson(Gson gson) {
            this.gson = gson;
            return this;
        }

        public Builder connectTimeout(int secondsTimeout) {
            this.connectTimeout = secondsTimeout;
            return this;
        }

        public Builder readTimeout(int secondsTimeout) {
            this.readTimeout = secondsTimeout;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder logLevel(HttpLoggingInterceptor.Level logLevel){
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Copies each entry into UrlManager at call time, so later changes to the map have no
         * effect; a null map is ignored.
         */
        public Builder headers(HashMap<String, String> map) {
            if (map == null){
                return this;
            }
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                UrlManager.getInstance().put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
