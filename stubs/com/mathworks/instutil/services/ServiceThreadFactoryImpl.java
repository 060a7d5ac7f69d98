/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.services;

import com.mathworks.instwiz.InstWizardIntf;
import com.mathworks.net.transport.MWTransportClientProperties;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Base64;

public class ServiceThreadFactoryImpl implements ServiceThreadFactory {
    /**
     * The address the proxy test asks for; the system property instutil.proxy.testurl sets it.
     */
    private static final String TEST_URL_PROPERTY = "instutil.proxy.testurl";

    private static final int TIMEOUT = 10000;

    /**
     * Connects through the proxy host and port of the wizard's transport client properties, with
     * their user and password, and succeeds when an HTTP answer comes back.
     */
    public ServiceThread createProxyTestThread(final InstWizardIntf app) {
        return new ServiceThread(app, app.getResources().getString("proxy.title"),
                app.getResources().getString("proxy.text"), true) {
            protected ServiceThreadState doService() throws Exception {
                MWTransportClientProperties tcp = app.getTransportClientProperties();
                Proxy proxy = new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(tcp.getProxyHost(), Integer.parseInt(tcp.getProxyPort())));
                URL url = new URL(System.getProperty(TEST_URL_PROPERTY, "http://localhost/"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                String user = tcp.getProxyUser();
                if (user != null && !user.isEmpty()) {
                    String password = tcp.getProxyPassword() == null ? "" : tcp.getProxyPassword();
                    connection.setRequestProperty("Proxy-Authorization", "Basic "
                            + Base64.getEncoder().encodeToString((user + ':' + password).getBytes("UTF-8")));
                }
                try {
                    return connection.getResponseCode() > 0 ? ServiceThreadState.SUCCESS : ServiceThreadState.FAIL;
                } finally {
                    connection.disconnect();
                }
            }
        };
    }
}
