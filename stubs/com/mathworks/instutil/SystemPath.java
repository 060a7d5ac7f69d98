/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

/**
 * The system search path (PATH).
 */
public interface SystemPath {
    String getValue();

    void removeElement(String element);

    void addElementBeforeOlderAndSameProductVersions(String productName, String productVersion);
}
