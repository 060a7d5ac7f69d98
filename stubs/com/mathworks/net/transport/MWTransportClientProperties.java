/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.net.transport;

/**
 * The proxy settings of one transport protocol; null until set.
 */
public class MWTransportClientProperties {
    private String fProxyHost;
    private String fProxyPort;
    private String fProxyUser;
    private String fProxyPassword;

    public String getProxyHost() {
        return fProxyHost;
    }

    public void setProxyHost(String host) {
        fProxyHost = host;
    }

    public String getProxyPort() {
        return fProxyPort;
    }

    public void setProxyPort(String port) {
        fProxyPort = port;
    }

    public String getProxyUser() {
        return fProxyUser;
    }

    public void setProxyUser(String user) {
        fProxyUser = user;
    }

    public String getProxyPassword() {
        return fProxyPassword;
    }

    public void setProxyPassword(String password) {
        fProxyPassword = password;
    }
}
