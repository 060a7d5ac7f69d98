package com.mathworks.instwiz;

import com.mathworks.instutil.FontHandler;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.util.PlatformInfo;

import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.plaf.FontUIResource;

/**
 * This class handles Font conversion between the location
 * where the installer is being run and the font used to build
 * the wizard.  It is needed to handle running the installer
 * at high resolutions.
 */

public class WIFontHandler implements FontHandler {

    /**
     * Java2D treats one point as one pixel, so 72 dpi is the resolution at which no scaling is
     * applied.
     */
    private final static float JAVA_DPI = 72.0f;

    // Reference font size against which the size multiplier is computed.
    private final static float BASE_SIZE = 12.0f;

    private final Font defaultFont;
    private final float actualDPI;
    private final Font actualFont;
    private final float multiplier;

    /**
     * Constructor for the WIFontHandler class.
     * @param app The wizard supplying the font resources.
     */
    public WIFontHandler(final InstWizard app) {

        // Get Default Font
        final InstUtilResourceBundle resources = app.getResources();
        final String fontName;
        final int fontSize;

        // Each size resource must be a decimal integer, or parseInt throws and construction fails.
        if (PlatformInfo.isWindows()) {
            fontName = resources.getString("font.win.name");
            fontSize = Integer.parseInt(resources.getString("font.win.size"));

        } else if (PlatformInfo.isMacintosh()) {
            fontName = resources.getString("font.mac.name");
            fontSize = Integer.parseInt(resources.getString("font.mac.size"));

        } else if (PlatformInfo.isLinux()) {
            fontName = resources.getString("font.linux.name");
            fontSize = Integer.parseInt(resources.getString("font.linux.size"));

        } else {
            fontName = resources.getString("font.unix.name");
            fontSize = Integer.parseInt(resources.getString("font.unix.size"));
        }

        defaultFont = new Font(fontName, Font.PLAIN, fontSize);

        // Get the DPI from this machine.
        final Toolkit kit = Toolkit.getDefaultToolkit();
        // Throws HeadlessException when no display is available, so the handler cannot be built
        // headless.
        actualDPI = kit.getScreenResolution();

        // Convert the default font to the appropriate Java font.
        actualFont = convertPointToJavaFont();

        // Determine the multiplier to increase the size of all graphical elements in the installer.
        multiplier = actualFont.getSize2D() / BASE_SIZE;
    }

    /**
     * Converts the point size of the default font into a Java font size,
     * scaled by the screen DPI relative to Java's 72dpi.
     * @return The modified font.
     */
    private Font convertPointToJavaFont() {

        final float fontPoint = defaultFont.getSize();
        // Converts points to pixels by screen DPI over 72. A 12 pt font on a 96 dpi screen becomes
        // 12 * 96 / 72 = 16. The multiplier then compares this to 12, so it reflects both DPI and
        // the configured font size.
        final float javaFontSize = fontPoint * (actualDPI / JAVA_DPI);

        return defaultFont.deriveFont(javaFontSize);
    }

    /**
     * Get the font to use for rendering the wizard.
     * @return A font that can be used for Swing Components.
     */
    public FontUIResource getFont() {

        return new FontUIResource(actualFont);
    }

    /**
     * Get an adjusted size for a specific item.
     * @param base The default size used when running at the standard DPI.
     * @return The new size to use for this DPI.
     */
    public int getSize(final int base) {

        // Truncates toward zero. With a multiplier of 16 / 12 = 1.333, a base of 30 gives 40 and a
        // base of 10 gives 13.
        return (int) (base * multiplier);
    }

    /**
     * Fetch the multiplier used to adjust font size.
     * Package access only.
     * @return The multiplier currently in use.
     */
    float getMultiplier() {

        return multiplier;
    }

    /**
     * Gets the percentage of Default size.
     * @return The Percentage, rendered as an integer.
     */
    public int getPercent() {

        final float percent = multiplier * 100;
        // Truncated too, so a 1.333 multiplier reports 133.
        return (int) percent;
    }
}
