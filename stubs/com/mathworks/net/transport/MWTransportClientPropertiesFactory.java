/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.net.transport;

public final class MWTransportClientPropertiesFactory {
    private MWTransportClientPropertiesFactory() {
    }

    /**
     * Empty properties for the protocol, such as "http".
     */
    public static MWTransportClientProperties create(String protocol) {
        return new MWTransportClientProperties();
    }
}
