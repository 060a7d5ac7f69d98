/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import javax.swing.plaf.FontUIResource;

public interface FontHandler {
    FontUIResource getFont();

    /**
     * Scales a size given for the standard resolution to this screen.
     */
    int getSize(int base);
}
