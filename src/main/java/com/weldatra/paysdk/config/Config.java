/*
 * Singleton that passes both getters through to the config.a singleton, so it holds no state of
 * its own.
 */
package com.weldatra.paysdk.config;

/** Reads the same settings as {@link a}. */
public class Config {
    private static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    public String getOrderNum() {
        return a.A().ai();
    }

    public String getQqGroupKey() {
        return a.A().n();
    }
}
