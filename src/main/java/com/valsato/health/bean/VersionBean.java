/*
 * Holds one version text with a getter only.
 */
package com.valsato.health.bean;

/**
 * The latest app version the server offers, e.g. "1.0.3".
 */
public class VersionBean {

    private String version;

    public String getVersion() {
        return version;
    }
}
