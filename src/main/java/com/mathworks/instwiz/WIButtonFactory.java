package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.resources.ComponentName;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Implementation of the button factory that creates WIButtons with their
 * text, mnemonic and accessible name taken from the application's resources.
 *
 */
public class WIButtonFactory implements ButtonFactory {

    private final InstWizardIntf fApp;
    private final InstUtilResourceBundle fRes;

    public WIButtonFactory( final InstWizardIntf app ) {
        fApp = app;
        fRes = app.getResources();
    }
    
    /**
     * name must be non-null; its toString becomes the component name used to find the button.
     */
    private JButton createButton( final String text
                                  , final int mnemonic
                                  , final String accessibleName
                                  , final Action action
                                  , final ComponentName name ) {
        WIButton button = new WIButton( fApp, text, mnemonic, accessibleName, action );
        button.setName( name.toString() );
        return button;
    }
    
    public InstWizardIntf getApp() {
        return fApp;
    }
    
    /**
     * Text, mnemonic and accessible name are looked up once, at creation; later bundle changes
     * don't reach the button.
     */
    public JButton createButton(final ButtonProperties props, Action action, ComponentName name) {
        final String
        text = props.getText(fRes)
        ,accessibleName = props.getAccessibleName(fRes)
        ;
        int mnemonic = props.getMnemonic(fRes);
        return createButton(text, mnemonic, accessibleName, action, name);
    }

    public JButton createCancelButton(ComponentName name) {
        // Cancel has more complicated behavior so we don't take it
        // from the caller.
        Action action = new DefaultCancelAction(fApp);
        ButtonProperties props = WIButtonProperties.CANCEL;
        return createButton(props, action, name);
    }
}
