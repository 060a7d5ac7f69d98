/*
 * Reacts to activated hyperlinks. The target PROXY opens the dialog from ProxyUIFactory, and any
 * other target goes to BrowserControl.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.proxy.ProxyUIFactory;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 *  This class handles clicks on any HTML links contained in the text
 */

public class WILinkListener implements HyperlinkListener {

    private final BrowserControl control;
    private final InstWizardIntf app;

    public WILinkListener(final InstWizardIntf app) {
        this.app = app;
        control = new BrowserControl(app);
    }

    public void hyperlinkUpdate(final HyperlinkEvent ev) {

        // Hover enter and exit events are ignored.
        if (ev.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {

            final URL url = ev.getURL();
            String location;

            // Links with no parsable URL, such as href="PROXY", fall back to the raw description
            // text.
            if (url != null) {
                location = url.toString();
            } else {
                location = ev.getDescription();
            }
            // Matching ignores case, so proxy and Proxy work too.
            if ("PROXY".equalsIgnoreCase(location)) { //$NON-NLS-1$
                ProxyUIFactory.createProxyDialog(app).setVisible(true);
            } else {
                control.displayURL(location);
            }
        }
    }

}
