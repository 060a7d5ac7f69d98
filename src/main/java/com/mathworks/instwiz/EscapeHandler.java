/*
 * Binds the Escape key to closing a window. The binding sits on the layered pane and applies while
 * the window has focus. Escape behaves like the user closing the window, so any confirmation logic
 * in its listeners still runs.
 */
package com.mathworks.instwiz;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

public class EscapeHandler {

    /**
     * The constructor is private because the class only offers a static helper.
     */
    private EscapeHandler() {}

    public static void setUpEscapeKey(RootPaneContainer rpc, final Window w) {
        JLayeredPane lp = rpc.getLayeredPane();
        lp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        lp.getActionMap().put("close", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                WindowListener[] wl = w.getWindowListeners();
                // Each listener is handed a synthetic WINDOW_CLOSING event, so a
                // DefaultCancelAction listener would ask for confirmation first.
                if (wl.length > 0) {
                    for (WindowListener listener : wl) {
                        listener.windowClosing(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                    }
                } else {
                    // With no listeners, the window is disposed directly.
                    w.dispose();
                }
            }
       });
    }
}
