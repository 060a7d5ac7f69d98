/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import java.awt.Toolkit;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The machine the installer runs on, read from this JVM and its network interfaces. Registry calls
 * go to an in-memory stand-in for the Windows registry: keys named root\key, each holding named
 * values, kept for the life of this object.
 */
public class Machine {
    private final Map<String, Map<String, String>> fRegistry = new HashMap<String, Map<String, String>>();

    public String getUName() {
        return System.getProperty("user.name");
    }

    public String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public String getIpAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /**
     * The hardware address of the first interface that has one, as twelve hex digits; "" when
     * there is none.
     */
    public String getEthernetAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0 && !ni.isLoopback()) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : mac) {
                        hex.append(String.format("%02x", b));
                    }
                    return hex.toString();
                }
            }
        } catch (Exception e) {
            // no readable interfaces
        }
        return "";
    }

    /**
     * The desktop's own high-contrast setting, where the toolkit reports one.
     */
    public boolean isHighContrast() {
        return Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on"));
    }

    private static String path(String root, String key) {
        return root + '\\' + key;
    }

    /**
     * @return the value, or null when the key or value does not exist
     */
    public synchronized String getRegKeyValue(String root, String key, String name) {
        Map<String, String> values = fRegistry.get(path(root, key));
        return values == null ? null : values.get(name);
    }

    /**
     * Creates the key when it does not exist yet.
     */
    public synchronized void setRegKeyValue(String root, String key, String name, String value) {
        createRegKey(root, key);
        fRegistry.get(path(root, key)).put(name, value);
    }

    public synchronized void createRegKey(String root, String key) {
        if (!fRegistry.containsKey(path(root, key))) {
            fRegistry.put(path(root, key), new HashMap<String, String>());
        }
    }

    /**
     * Deletes the key with its values and subkeys.
     */
    public synchronized void deleteRegKey(String root, String key) {
        String path = path(root, key);
        fRegistry.keySet().removeIf(k -> k.equals(path) || k.startsWith(path + '\\'));
    }
}
