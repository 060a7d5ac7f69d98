package com.mathworks.instwiz;

import com.mathworks.instwiz.actions.ContextMenuAction;
import com.mathworks.instwiz.actions.PrintAction;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.accessibility.AccessibleContext;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

/**
 *
 * <B>PrintableEditorPane</B> is an JEditorPane that is able to print itself.
 *
 */
public class PrintableEditorPane extends JEditorPane implements Printable {

    protected final InstWizardIntf wizard;

    /**
     * The editor kit is set before setText so that the content is parsed as HTML. Ctrl+P and the
     * context-menu key are bound here, next to the mouse listener.
     */
    public PrintableEditorPane( InstWizardIntf wizard, String panelContent, JPopupMenu contextMenu, MouseListener listener ) {
        this.wizard = wizard;
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        addHyperlinkListener(new WILinkListener(wizard));
        addMouseListener(listener);
        
        // Enable context menu for keyboard.
        getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_CONTEXT_MENU, 0), "context");
        getActionMap().put("context", new ContextMenuAction(contextMenu));
        // Enable print via ctrl+p for keyboard.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "print");
        getActionMap().put("print", new PrintAction(wizard, this));
        
        // Puts the caret at the start so that long content opens scrolled to the top.
        setText(panelContent);
        setCaretPosition(0);

        // The ability to shift the focus out of this component is
        // necessary for keyboard-only use.
        setFocusCycleRoot( false );
    }

    /**
     * Final because the constructor calls it. Plain newlines become <br> because HTML would
     * collapse them. Dummy tags are added before the head text is prepended, so the head markup is
     * never altered.
     */
    @Override
    public final void setText( String xhtml ) {
        xhtml = xhtml.replaceAll("\n", "<br>");

        // Tag some character sequences so that line breaks can be
        // inserted in the right places.
        xhtml = addDummyTagsIfNecessary( xhtml );
        
        final String content = getHeadText() + xhtml;
        super.setText( content );

        // Re-set the accessible name so its value reflects what's displayed on screen.
        AccessibleContext ac = getAccessibleContext();
        Document doc = getDocument();
        int length = doc.getLength();
        try {
            // The accessible name comes from the rendered document text, not the markup. A failure
            // is only reported to the wizard.
            ac.setAccessibleName(doc.getText(1, length));
        } catch (BadLocationException exc) {
            wizard.exception(exc, false);
        }
    }

    /*
     * Name of the empty tag inserted after slashes and backslashes in the text.
     */
    static final String DUMMY_TAG_TEXT = "dummy";

    /**
     * Example: "a/b" becomes ">a/b<", then ">a/<dummy>b<", and is returned as "a/<dummy>b". In
     * "</b>" the slash is followed by '>' before any '<', so it is left alone. Backslashes get the
     * same treatment. Empty input returns "".
     */
    public static String addDummyTagsIfNecessary( String inputText ) {
        // This replacement scheme relies upon the fact that our
        // tags have angle-brackets on either side of the words
        // between which we want to insert the dummy text.
        // To make more efficient, we surround the string with recognizable
        // dummy terminators (> <) which are also angle-brackets.
        final String scratchText = ">" + inputText + "<";
        String outputText =
          scratchText
          .replaceAll( "\\\\(?=[^<>]*<)", "\\\\<"+DUMMY_TAG_TEXT+">")
          // NOTE: Only slashes outside of tags are matched
          // in order to avoid breaking close tags.
          .replaceAll( "/(?=[^<>]*<)",   "/<"+DUMMY_TAG_TEXT+">")
          ;
        // Drops the two guard characters added above.
        outputText = outputText.substring( 1, outputText.length()-1 );
        return outputText;
    }

    protected String getHeadText() {
        // Set foreground color to match GUI.
        Object foreground = UIManager.get("Label.foreground");
        // Color.hashCode is the ARGB value. For example, 0xFF333333 gives "ff333333", and dropping
        // two characters leaves "333333".
        String hexFgColor = "#" + Integer.toHexString(foreground.hashCode()).substring(2 /* omit the leading alpha component */);
        
        FontUIResource fuir = (FontUIResource) UIManager.get("Label.font");
        String name = fuir.getFontName();
        int fontsize = fuir.getSize();
        
        String result = 
        "<html><head><style type=\"text/css\">body {font-size:" + fontsize + "pt}</style></head>" + 
        "<body text=\""+hexFgColor+"\">"+
        "<font face=\"" + name + "\">";
        // Mirrors a bold look-and-feel label font. No closing tag is added.
        if (fuir.isBold()) result += ("<b>");
        return result;
    }

    /**
     * Slices the component vertically into pages as tall as the imageable height. Example:
     * height 1500 and imageable 648 give 2 pages plus a remainder of 204, so 3 pages. Page 2 is
     * shifted up by 1296.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        Graphics2D g2d = (Graphics2D) g;
        
        // We disable double-buffering in order to make the printing work correctly.
        RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
        
        // Get the page content to print on one page. We extract the real coordinate.
        int componentHeight = getSize().height;
        int pageHeight = (int) pf.getImageableHeight();
        
        int pageCount = componentHeight / pageHeight;
        // Check that we have some remainder (result is integer).
        int remaining = componentHeight % pageHeight;
        if (remaining > 0) {
            pageCount++;
        }
        
        if (pageIndex >= pageCount) { // Check if we reach the end.
            RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
            return Printable.NO_SUCH_PAGE;
        }
        
        // Translate the drawing to the requested page.
        g2d.translate(pf.getImageableX(), pf.getImageableY()); // Upper left corner.
        // Moves content up so that this page's slice lands in the imageable area.
        g2d.translate(0.0, -pageIndex * pageHeight);
        
        this.paint(g2d);
        RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
        
        return Printable.PAGE_EXISTS;
    }
}
