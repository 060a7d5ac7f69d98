/*
 * Builds wizard buttons: general ones from properties, an action and a name, and cancel buttons
 * from a name alone.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.resources.ComponentName;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Creates the wizard's buttons.
 */
public interface ButtonFactory {
    JButton createButton(ButtonProperties props, Action action, ComponentName name);

    JButton createCancelButton(ComponentName name);
}
