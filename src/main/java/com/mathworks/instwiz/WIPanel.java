/*
 * An abstract wizard page that shares its InstWizardIntf with all the other pages. A subclass
 * records a default button, a focus component and a title through setDefaults. flipForwardTo and
 * flipBackTo then run display, which calls preDisplay, shows the page in the app's card panel,
 * calls postDisplay, and applies those three settings. layoutButtons builds the footer row,
 * widening every button to the widest bottom-button text. It also records the tallest button
 * height in a static field. paintComponent uses that height to size a dark footer band under a
 * gradient body. Spacing, insets and image paths all come from the app's resource bundle.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.FontHandler;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.resources.ComponentName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class WIPanel extends JPanel implements Flippable {
    private final InstWizardIntf app;
    private JButton fDefault;
    private Component fFocus;
    private String fTitle;
    private int imageWidth;
    private Flippable fPreviousPanel;
    private int maxButtonWidth;
    private final boolean showImage;
    /**
     * This value is shared by every panel. It stays 0 until some layoutButtons call records the
     * tallest preferred button height. Until then the painted footer band is only 2 * space tall.
     */
    private static int buttonHeight = 0;

    private final FontHandler fontHandler;
    private final Font boldFont;
    private final int space;
    /**
     * This is static, and each constructor overwrites it, so all panels return the insets read by
     * the most recently built panel.
     */
    private static Insets textFieldInsets;

    protected WIPanel(InstWizardIntf app, ComponentName name) {
        this(app, name, new BorderLayout());
    }

    protected WIPanel(InstWizardIntf app, ComponentName name, LayoutManager layoutManager) {
        this(app, name, layoutManager, true);
    }

    /**
     * The panel is a focus cycle root, so Tab stays inside it. It is non-opaque so that
     * super.paintComponent leaves alone the background this class paints itself.
     */
    protected WIPanel(InstWizardIntf app, ComponentName name, LayoutManager layoutManager, boolean showImage) {
        super(layoutManager);
        this.fontHandler = app.getFontHandler();
        this.boldFont = (this.fontHandler.getFont()).deriveFont(Font.BOLD);
        this.app = app;
        this.showImage = showImage;
        this.space = WIPanel.getSpace(app);
        textFieldInsets = WIPanel.getTextFieldInsets(app);
        super.setName(name.toString());
        super.setFocusTraversalPolicy(new WILayoutFocusTraversalPolicy());
        super.setFocusCycleRoot(true);
        super.setOpaque(false);
    }

    public static int getSpace(InstWizardIntf app) {
        InstUtilResourceBundle bundle = app.getResources();
        // A resource value that is not an integer makes Integer.parseInt throw
        // NumberFormatException, and that exception reaches the constructor.
        return Integer.parseInt(bundle.getString("space"));
    }

    public static Insets getTextFieldInsets(InstWizardIntf app) {
        InstUtilResourceBundle bundle = app.getResources();
        int top = Integer.parseInt(bundle.getString("top"));
        int left = Integer.parseInt(bundle.getString("left"));
        int bottom = Integer.parseInt(bundle.getString("bottom"));
        int right = Integer.parseInt(bundle.getString("right"));
        return new Insets(top, left, bottom, right);
    }

    private Image getMainImage() {
        return this.createImage(this.app.getResources().getString("image.main"));
    }

    protected int getMainImageWidth() {
        Image image = this.getMainImage();
        // When the "image.main" resource cannot be found, getImageForPath returns an empty
        // ImageIcon with no image. That null image is reported here as width 0.
        if (image == null) {
            return 0;
        } else {
            return image.getWidth(this);
        }
    }

    private Image createImage(String imagePath) {
        ImageIcon icon = this.getImageForPath(imagePath);
        return icon.getImage();
    }

    /**
     * The width is cached in imageWidth, where 0 means not yet known. A missing image therefore
     * triggers a new lookup on every call, and setImageWidth overrides the cache. Example: frame
     * width 800, image 200, insets 4 and 4, space 10 gives 800 - 200 - 8 - 50 = 542.
     */
    public final int getDisplayableWidth() {
        if (this.imageWidth == 0) {
            this.imageWidth = this.getMainImageWidth();
        }
        Insets insets = this.app.getInsets();
        return this.app.getSize().width - this.imageWidth - insets.left - insets.right - 5 * this.space;
    }

    /**
     * Only a forward flip records the previous page. A backward flip leaves the recorded page
     * unchanged, so repeated back() calls walk the chain in reverse.
     */
    public final void flipForwardTo(Flippable prev) {
        this.fPreviousPanel = prev;
        this.display();
    }

    public final void flipBackTo() {
        this.display();
    }

    /**
     * preDisplay runs before the card panel switches and postDisplay runs after. When fDefault is
     * null, the root pane keeps whatever default button the previous page set.
     */
    private void display() {
        this.preDisplay();
        this.app.getCardPanel().selectPanel(this);
        this.postDisplay();
        if (this.fDefault != null) {
            this.app.getRootPane().setDefaultButton(this.fDefault);
        }

        // When the chosen component is missing or disabled, the code walks the traversal policy
        // from that component. It stops at the first enabled component, or when the walk comes
        // back to fFocus.
        if (this.fFocus != null && this.fFocus.isEnabled()) {
            this.fFocus.requestFocusInWindow();
        } else {
            FocusTraversalPolicy fp = this.getFocusTraversalPolicy();
            Component comp = fp.getComponentAfter(this, this.fFocus);

            // Move on to the next enabled component in traversal order
            for (; !comp.isEnabled() && !comp.equals(this.fFocus); comp = fp.getComponentAfter(this, comp)) {
            }

            comp.requestFocusInWindow();
        }

        // The title is applied last. It is null unless setDefaults was called.
        this.app.setTitle(this.fTitle);
    }

    /**
     * Requires that this page was reached through flipForwardTo. Otherwise fPreviousPanel is still
     * null.
     */
    public void back() {
        this.fPreviousPanel.flipBackTo();
    }

    /**
     * Stores the values that display applies each time this page is shown.
     */
    protected final void setDefaults(JButton button, Component focusComponent, String title) {
        this.fDefault = button;
        this.fFocus = focusComponent;
        this.fTitle = title;
    }

    /**
     * The one array is passed as the right-hand group, and the left-hand group is null.
     */
    protected JPanel layoutButtons(JButton[] leftSideButtons) {
        return this.layoutButtons(null, leftSideButtons);
    }

    /**
     * Builds a single GridBag row. Column 0 holds the footer image, anchored west. The left-hand
     * buttons follow, then the right-hand buttons. Placement stops at the first null entry in each
     * array, while the sizing loops further down skip nulls and continue. Every placed or sized
     * button gets the preferred width from getMaxButtonWidth and keeps its own height.
     */
    protected JPanel layoutButtons(JButton[] leftSideButtons, JButton[] rightSideButtons) {
        int maxButtonWidth = this.getMaxButtonWidth();
        JPanel buttons = new JPanel(new GridBagLayout());
        buttons.setOpaque(false);
        JLabel footer = new JLabel();

        // When the footer image fails to load, the exception is reported without being fatal and
        // the empty label stays in column 0.
        try {
            ImageIcon icon = this.getImageForPath(this.app.getResources().getString("image.footer"));
            footer = new JLabel(icon);
        } catch (Throwable e) {
            this.app.exception(e, false);
        }

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, this.space, 0, 0);
        // The footer image column takes horizontal slack, which pushes the buttons to the east.
        c.weightx = 1.0D;
        buttons.add(footer, c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.EAST;
        // Each left-hand button gets half a space on both sides, so neighbouring buttons end up
        // one full space apart. Example: space 10 gives insets (10, 5, 10, 5).
        int halfSpace = this.space / 2;
        c.insets = new Insets(this.space, halfSpace, this.space, halfSpace);
        c.weightx = 0.0D;

        int i;
        for (i = 0; leftSideButtons != null && i < leftSideButtons.length && leftSideButtons[i] != null; ++i) {
            // The first left-hand button shares the extra horizontal space with the footer column,
            // and the later buttons get none.
            if (i == 0) {
                c.weightx = 1.0D;
            } else {
                c.weightx = 0.0D;
            }

            buttons.add(leftSideButtons[i], c);
            ++c.gridx;
        }

        c.weightx = 0.0D;

        for (i = 0; rightSideButtons != null && i < rightSideButtons.length && rightSideButtons[i] != null; ++i) {
            if (i == 0) {
                // The first right-hand button gets a left inset as wide as one button, which
                // leaves a button-sized gap between the two groups.
                c.insets = new Insets(this.space, maxButtonWidth, this.space, this.space);
            } else {
                c.insets = new Insets(this.space, 0, this.space, this.space);
            }

            buttons.add(rightSideButtons[i], c);
            ++c.gridx;
        }

        int height;
        // These loops raise the shared static buttonHeight whenever a taller button is seen. That
        // height later sets the footer band height for every panel.
        for (i = 0; leftSideButtons != null && i < leftSideButtons.length; ++i) {
            if (leftSideButtons[i] != null) {
                height = leftSideButtons[i].getPreferredSize().height;
                if (height > buttonHeight) {
                    buttonHeight = height;
                }

                leftSideButtons[i].setPreferredSize(new Dimension(maxButtonWidth, height));
            }
        }

        for (i = 0; rightSideButtons != null && i < rightSideButtons.length; ++i) {
            if (rightSideButtons[i] != null) {
                height = rightSideButtons[i].getPreferredSize().height;
                if (height > buttonHeight) {
                    buttonHeight = height;
                }

                rightSideButtons[i].setPreferredSize(new Dimension(maxButtonWidth, height));
            }
        }

        return buttons;
    }

    /**
     * Looks the path up through the class loader. A missing resource gives an empty ImageIcon
     * rather than null.
     */
    protected ImageIcon getImageForPath(String path) {
        URL url = WIPanel.class.getClassLoader().getResource(path);
        return url == null?new ImageIcon():new ImageIcon(url);
    }

    final JFrame getFrame() {
        return this.app.getFrame();
    }

    /**
     * Makes a single blocking read of at most 256 bytes from standard input. The bytes are decoded
     * with the platform's default charset and trimmed. At end of input, or after a read failure
     * that has been reported to the app, the result is the empty string.
     */
    protected final String getInput() {
        byte[] bytes = new byte[256];
        int bytesRead = 0;

        try {
            bytesRead = System.in.read(bytes);
        } catch (Throwable e) {
            this.app.exception(e, false);
        }
        if (bytesRead < 0) {
            bytesRead = 0;
        }

        return (new String(bytes, 0, bytesRead)).trim();
    }

    protected final void doSilent() {
        // Runs only when the app is non-interactive or in command-line mode, and has not been
        // cancelled. The timer object is not kept here.
        if ((!this.app.isInteractive() || this.app.isCommandLine()) && !this.app.isCancelled()) {
            new WISilentTimer(this.app);
        }

    }

    /**
     * Replaces the layout policy installed by the constructor with one that visits the components
     * in array order.
     */
    protected void setFocusOrder(Component[] components) {
        WIFocusTraversalPolicy tp = new WIFocusTraversalPolicy();
        for (Component component : components) {
            tp.addComponent(component);
        }

        this.setFocusTraversalPolicy(tp);
    }

    public final FontHandler getFontConverter() {
        return this.fontHandler;
    }

    public final InstWizardIntf getApp() {
        return this.app;
    }

    public abstract JButton getNextButton();

    protected final Font getBoldFont() {
        return this.boldFont;
    }

    public void preDisplay() {}

    public void postDisplay() {}

    public int getSpace() {
        return this.space;
    }

    public Insets getTextfieldinsets() {
        return textFieldInsets;
    }

    public InstUtilResourceBundle getResources() {
        return this.app.getResources();
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Computes the width lazily and caches it, with 0 meaning not computed. It builds a throwaway
     * WIButton for each resource key's text and keeps the largest preferred width. Subclasses
     * change the set of measured texts by overriding getBottomButtonTextResourceKeys.
     */
    private int getMaxButtonWidth() {
        if (this.maxButtonWidth == 0) {
            InstUtilResourceBundle resources = this.app.getResources();

            for (String key : this.getBottomButtonTextResourceKeys()) {
                String text = resources.getString(key);
                AbstractAction listener = new AbstractAction() {
                    public void actionPerformed(ActionEvent actionEvent) { }
                };
                WIButton button = new WIButton(this.app, text, 0, "", listener);
                int width = (button.getPreferredSize()).width;
                if (width > this.maxButtonWidth) {
                    this.maxButtonWidth = width;
                }
            }
        }

        return this.maxButtonWidth;
    }

    protected Collection<String> getBottomButtonTextResourceKeys() {
        Collection<String> bottomButtonTextResourceKeys = new ArrayList<String>();
        bottomButtonTextResourceKeys.add("button.next");
        bottomButtonTextResourceKeys.add("button.back");
        bottomButtonTextResourceKeys.add("button.cancel");
        bottomButtonTextResourceKeys.add("button.finish");
        return bottomButtonTextResourceKeys;
    }

    protected String getTitle() {
        return this.fTitle;
    }

    /**
     * The footer height is buttonHeight + 2 * space, and the body fills the rest. Example:
     * buttonHeight 25, space 10 and panel height 500 give a 45-pixel footer and a 455-pixel body.
     * In high-contrast mode both regions use the look-and-feel panel background.
     */
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        int footerHeight = buttonHeight + 2 * this.space;
        int mainHeight = this.getHeight() - footerHeight;
        Paint topBgColour = null;
        Paint footerBgColour = null;
        if(this.app.highContrast()) {
            topBgColour = (Paint)UIManager.get("Panel.background");
            footerBgColour = topBgColour;
        } else {
            topBgColour = new WIPaint(mainHeight);
            footerBgColour = new Color(50, 70, 120);
        }

        Paint origPaint = g2d.getPaint();
        g2d.setPaint(topBgColour);
        int width = this.getWidth();
        g2d.fillRect(0, 0, width, mainHeight);
        g2d.setPaint(footerBgColour);
        g2d.fillRect(0, mainHeight, width, footerHeight);
        // The original paint is restored before the image and children are drawn, so they are not
        // filled with the gradient.
        g2d.setPaint(origPaint);
        if(this.showImage) {
            // The main image is looked up again on every repaint and drawn at the panel's top-left
            // corner.
            g2d.drawImage(this.getMainImage(), AffineTransform.getTranslateInstance(0.0D, 0.0D), this);
        }

        super.paintComponent(g);
    }
}
