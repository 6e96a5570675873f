/*
 * Contract for initializing an SDK with a context and a listener, then reading back its Config.
 * Config bundles an int environment, log and debug flags and a domain string, and its equality and
 * hashing cover all four. SINGLETON exposes the single ConfigSingleton instance.
 */
package com.telbevik.malltoc;

import android.content.Context;

import java.util.Objects;

public interface SdkConfigHolder {
    /**
     * Interface constant that refers to the same object as ConfigSingleton.INSTANCE.
     */
    SdkConfigHolder.ConfigSingleton SINGLETON = SdkConfigHolder.ConfigSingleton.INSTANCE;

    void init(Context context, SdkConfigHolder.ConfigListener configListener);

    SdkConfigHolder.Config getConfig();

    public final static class Config {
        private final int env;
        private boolean isEnabledLog;
        private final boolean isDebug;
        private final String domain;

        public final int getEnv() {
            return this.env;
        }

        public final boolean getIsEnabledLog() {
            return this.isEnabledLog;
        }

        public final boolean getIsDebug() {
            return this.isDebug;
        }

        public final String getDomain() {
            return this.domain;
        }

        public Config(int env, boolean isEnabledLog, boolean isDebug, String domain) {
            super();
            this.env = env;
            this.isEnabledLog = isEnabledLog;
            this.isDebug = isDebug;
            this.domain = domain;
        }

        public String toString() {
            return "Config(env=" + this.env + ", isEnabledLog=" + this.isEnabledLog + ", isDebug=" + this.isDebug + ", domain=" + this.domain + ")";
        }

        public int hashCode() {
            // Booleans count as 1 or 0, each step multiplies by 31 before adding the next field,
            // and a null domain adds 0. For example, env 1, log true, debug false and a null
            // domain gives ((31+1)*31+0)*31 = 30752.
            int result = this.env * 31;
            int enabledLog = this.isEnabledLog ? 1 : 0;
            result = (result + enabledLog) * 31;
            int debug = this.isDebug ? 1 : 0;
            result = (result + debug) * 31;
            String domainValue = this.domain;
            result += domainValue != null ? domainValue.hashCode() : 0;
            return result;
        }

        

        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SdkConfigHolder.Config) {
                    SdkConfigHolder.Config config = (SdkConfigHolder.Config)other;
                    // All four fields must match; the domain is compared with Objects.equals, so
                    // two null domains are equal.
                    if (this.env == config.env && this.isEnabledLog == config.isEnabledLog && this.isDebug == config.isDebug && Objects.equals(this.domain, config.domain)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Declares no methods, so any implementing object can be passed to init.
     */
    public interface ConfigListener {
    }

    /**
     * The private constructor and the static INSTANCE make INSTANCE the only object of this class.
     */
    final class ConfigSingleton {
        static final SdkConfigHolder.ConfigSingleton INSTANCE = new SdkConfigHolder.ConfigSingleton();

        private ConfigSingleton() {
        }
    }
}
