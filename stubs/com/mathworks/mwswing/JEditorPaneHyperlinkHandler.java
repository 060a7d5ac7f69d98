/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.mwswing;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Makes the links of an HTML editor pane usable: a hand cursor over them, and Enter activates the
 * link at the caret, or the first link when the caret is on none. The pane takes focus, which
 * keyboard activation needs.
 */
public class JEditorPaneHyperlinkHandler {
    public JEditorPaneHyperlinkHandler(final JEditorPane pane) {
        pane.setFocusable(true);
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                    pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                    pane.setCursor(Cursor.getDefaultCursor());
                }
            }
        });
        pane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "activate-link");
        pane.getActionMap().put("activate-link", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Element link = findLink(pane);
                if (link != null) {
                    String href = (String) ((AttributeSet) link.getAttributes().getAttribute(HTML.Tag.A))
                            .getAttribute(HTML.Attribute.HREF);
                    URL url = null;
                    try {
                        url = new URL(((HTMLDocument) pane.getDocument()).getBase(), href);
                    } catch (Exception ex) {
                        // not a URL: the listeners get the href as the description
                    }
                    pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url, href, link));
                }
            }
        });
    }

    private static boolean isLink(Element element) {
        Object a = element.getAttributes().getAttribute(HTML.Tag.A);
        return a instanceof AttributeSet && ((AttributeSet) a).getAttribute(HTML.Attribute.HREF) != null;
    }

    private static Element findLink(JEditorPane pane) {
        if (!(pane.getDocument() instanceof HTMLDocument)) {
            return null;
        }
        HTMLDocument doc = (HTMLDocument) pane.getDocument();
        Element atCaret = doc.getCharacterElement(pane.getCaretPosition());
        if (isLink(atCaret)) {
            return atCaret;
        }
        ElementIterator it = new ElementIterator(doc);
        for (Element e = it.first(); e != null; e = it.next()) {
            if (e.isLeaf() && isLink(e)) {
                return e;
            }
        }
        return null;
    }
}
