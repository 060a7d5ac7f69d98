/*
 * Builds a panel that pairs a toggle-style Swing button with a wrapping text label in a two-column
 * GridBagLayout, so that clicks and Space presses on the label drive the button. The constructor
 * puts the button in column 0, and layOutLabel adds the label in column 1, where it stretches
 * horizontally. Mouse events on the label are re-aimed at the button's centre and passed to a
 * BasicButtonListener. updateListeners attaches or detaches the label's listeners to match the
 * enabled state.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.PlatformImpl;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;

public class WIMultilineControlButton<T extends AbstractButton> extends
		JPanel {

	protected JTextComponent fLabel;

	protected final MouseListener fMouseListener;

	/**
	 * Created during field initialisation, before the constructor body runs; the listener only
	 * touches fButton when a key is pressed.
	 */
	protected final KeyListener fKeyListener = createKeyListener();

	private final T fButton;

	/**
	 * Prefix for the UIManager focus-colour key, so "CheckBox" gives "CheckBox.focus".
	 */
	private final String controlName;

	public WIMultilineControlButton(InstWizardIntf wizard, String label, final T button, String controlName) {
		fLabel = createLabel(wizard, label);
		fMouseListener = createMouseListener();
		this.fButton = button;
		// The separate label shows the text so that it can wrap.
		fButton.setText("");
		fButton.setOpaque(false);
		this.controlName = controlName;

		// The label's focus border depends on the button's focus, so the label must be repainted
		// on each focus change.
		fButton.addFocusListener(new FocusListener() {
			public void focusLost(final FocusEvent e) {
				fLabel.repaint();
			}

			public void focusGained(final FocusEvent e) {
				fLabel.repaint();
			}
		});

		setLayout(new GridBagLayout());

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(fButton, constraints);

		layOutLabel();
	}

    protected MouseListener createMouseListener() {
        // Passing events to a BasicButtonListener for the button lets a click on the label press,
        // arm and select the button as if the button itself were clicked.
        return new BasicButtonListener(fButton) {
            public void mousePressed(MouseEvent e) {
                super.mousePressed(convertMouseEvent(e));
            }

            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(convertMouseEvent(e));
            }

            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(convertMouseEvent(e));
            }

            public void mouseExited(MouseEvent e) {
                super.mouseExited(convertMouseEvent(e));
            }

            // Re-targets the event to the midpoint of the button control
            private MouseEvent convertMouseEvent(final MouseEvent event) {
                // For a 20x16 button the event lands at (10, 8), so the listener sees it inside
                // the button wherever the label was clicked.
                int x = fButton.getWidth()/2;
                int y = fButton.getHeight()/2;
                return new MouseEvent(fButton, event.getID(),
                        event.getWhen(), event.getModifiers(),
                        x, y,
                        event.getClickCount(), event.isPopupTrigger(),
                        event.getButton());
            }
        };
    }

	protected KeyListener createKeyListener() {
		return new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				// Space on the focused label flips the selection directly and then hands focus to
				// the button.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					toggle();
				}
			}
		};
	}

	private void updateListeners() {
		if (isEnabled()) {
			fLabel.addMouseListener(fMouseListener);
			fLabel.addKeyListener(fKeyListener);
		} else {
			fLabel.removeMouseListener(fMouseListener);
			fLabel.removeKeyListener(fKeyListener);
		}
	}

	private void toggle() {
		fButton.setSelected(!fButton.isSelected());
		fButton.requestFocus();
	}

	public void setEnabled(final boolean enabled) {
		// Ignoring calls that don't change the state stops updateListeners from registering the
		// same listeners twice.
		if (enabled != isEnabled()) {
			super.setEnabled(enabled);
			fButton.setEnabled(enabled);
			fLabel.setEnabled(enabled);
			updateListeners();
		}
	}

	protected void layOutLabel() {
		updateListeners();
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 1;
		add(fLabel, constraints);
	}

	protected JTextComponent createLabel(InstWizardIntf wizard, String label) {
		final PlatformImpl p = new PlatformImpl();
		final WIEditorPane ret = new WIEditorPane(wizard, label) {
			public void paintBorder(final Graphics g) {
				if (fButton.hasFocus()) {
					if (p.isWindows()) {
						// The rectangle starts at y=3 so that it sits below the 3-pixel top inset
						// of the label's border.
						BasicGraphicsUtils.drawDashedRect(g, 0, 3, getWidth()- 1, getHeight() - 4);
					} else {
						g.setColor(UIManager.getColor(controlName + ".focus"));
						g.drawRect(0, 1, getWidth() - 1, getHeight() - 2);
					}
				}
			}
		};
		ret.setOpaque(false);

		// Mac gets a 2-pixel left inset and other platforms none; the 3-pixel top inset matches
		// the focus rectangle's offset.
		ret.setBorder(p.isMac() ? BorderFactory.createEmptyBorder(3, 2, 1, 1)
				: BorderFactory.createEmptyBorder(3, 0, 1, 1));
		return ret;
	}

	/**
	 * Gives callers the wrapped button so they can read its selection or add their own listeners.
	 */
	public T getButton() {
		return fButton;
	}
}
