package com.mathworks.instwiz;

import javax.swing.Timer;

/**
 * Advances the wizard once after the wizard's timeout
 */
class WISilentTimer extends Timer {
    
    WISilentTimer(final InstWizardIntf app) {
        super(app.getTimeout(), new WISilentListener(app));
        
        // Fires once after getTimeout milliseconds, on the Swing event thread.
        this.setRepeats(false);
        this.start();
    }
}
