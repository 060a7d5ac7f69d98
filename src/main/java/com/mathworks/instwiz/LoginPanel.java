package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.resources.WIComponentName;
import com.mathworks.mwswing.MJMultilineRadioButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
* This panel asks for the user's login and password
* or allows them to create an account.
*/
public abstract class LoginPanel extends WIPanel
{
    private JButton fNextButton; // Next button for this panel
    private final JTextField fEmailTextField; // text field for enter email address
    private final JPasswordField fPasswordField; // password field
    
    /**
    * Buttons for directing program flow
    */
    private final JRadioButton fLoginRadioButton; // User logs in with this button
    private final JRadioButton fCreateAccountRadioButton; // User creates an account with this button
    private final JRadioButton fOptOutRadioButton; // User opts out with this button
    
    /**
    * Constructor
    * 
    * @param app the parent wizard
    */
    protected LoginPanel( final InstWizard app )
    {
        // send in the title through the constructor that sets it in the panel
        super( app, WIComponentName.LOGIN_PANEL );
        fEmailTextField = ( JTextField ) app.getSwingComponentFactory( ).createTextField( WIComponentName.LOGIN_EMAIL_FIELD );
        fPasswordField = app.getSwingComponentFactory( ).createPasswordField( WIComponentName.LOGIN_PASSWORD_FIELD );
        
        // Create the left image.
        JLabel jLabelImage = new JLabel( getImageForPath( app.getResources( ).getString( "image.main" ) ) );
        
        // Validate the fields whenever their contents change.
        fEmailTextField.setDocument( new FieldValidatingDocument( ) ); // email field validater
        // Both fields re-evaluate the next button on every edit, so no text may reach them before
        // the radio buttons and next button exist.
        fPasswordField.setDocument( new FieldValidatingDocument( ) ); // password field validador
		
		// Create buttons
		final ButtonFactory factory = app.getButtonFactory( );
		JButton backButton = factory.createButton( WIButtonProperties.BACK, new DefaultBackAction( this ), WIComponentName.BACK_BUTTON ); // back button
		fNextButton = factory.createButton( WIButtonProperties.NEXT, getNextAction( ), WIComponentName.NEXT_BUTTON ); // next button; the action is defined by the subclass
		JButton cancelButton = factory.createCancelButton( WIComponentName.CANCEL_BUTTON );
		JButton helpButton = factory.createButton( WIButtonProperties.HELP, new DefaultHelpAction( app, "" ), WIComponentName.HELP_BUTTON );
        
        // Create labels and arragnge them in the order that they'll be added
        InstUtilResourceBundle res = getResources( );
        String emailLabel = res.getString( "label.email" );
        JTextComponent labelEmail = app.getSwingComponentFactory( ).createLabel( emailLabel );
        String passwordLabel = res.getString( "label.password" );
        JTextComponent labelPassword = app.getSwingComponentFactory( ).createLabel( passwordLabel );
        String login = res.getString( "login.bold" );
        JTextComponent labelLogin = app.getSwingComponentFactory( ).createLabel( login ); // bold
        labelLogin.setFont( getBoldFont( ) );
        String topText = res.getString( "login.top" );
        WIEditorPane editorTopLabel = new WIEditorPane( this, topText );
        
        // Create the radio buttons in the order that they'll be added
        String loginText = res.getString( "login.can" );
        MJMultilineRadioButton loginChoice = new MJMultilineRadioButton( loginText, true );
        fLoginRadioButton = loginChoice.getRadioButton( );
        // Only the login choice enables the email and password fields; selecting another choice
        // disables them.
        fLoginRadioButton.addItemListener( new ItemListener( )
        {
        	public void itemStateChanged( final ItemEvent e )
        	{
        		final boolean isSelected = e.getStateChange( ) == ItemEvent.SELECTED;
        		fEmailTextField.setEnabled( isSelected );
        		fPasswordField.setEnabled( isSelected );
        	}
        } );
        
        String create = res.getString( "login.create" );
        MJMultilineRadioButton createChoice = new MJMultilineRadioButton( create );
        fCreateAccountRadioButton = createChoice.getRadioButton( );
        String optout = res.getString( "login.cannot" );
        MJMultilineRadioButton optOutChoice = new MJMultilineRadioButton( optout );
        fOptOutRadioButton = optOutChoice.getRadioButton( );
        // One listener on all three choices recomputes the next button whenever the selection
        // changes.
        LoginRadioButtonListener loginRadioButtonListener = new LoginRadioButtonListener( );
        fLoginRadioButton.addActionListener( loginRadioButtonListener );
        fCreateAccountRadioButton.addActionListener( loginRadioButtonListener );
        fOptOutRadioButton.addActionListener( loginRadioButtonListener );
        ButtonGroup group = new ButtonGroup( );
        group.add( fLoginRadioButton );
        group.add( fCreateAccountRadioButton );
        group.add( fOptOutRadioButton );
        
        String forgotPsswd = res.getString( "forgotpassword" );
        WIEditorPane forgotPswdEdPane = new WIEditorPane( app, forgotPsswd );
        
        // Add the buttons to the south of the border layout
        add( layoutButtons( new JButton[] { backButton, fNextButton }, new JButton[] { cancelButton, helpButton } ), BorderLayout.SOUTH );
        
        JPanel components = new JPanel( new GridBagLayout( ) );
        add( components, BorderLayout.NORTH );
        int leftSpace = super.getSpace( ); // get the space on the left
        Insets imageInsets = new Insets( leftSpace, leftSpace, 0, 0 );
        Insets sideInsets = new Insets( 0, leftSpace, 0, leftSpace );
        Insets topAndSideInsets = new Insets( leftSpace, leftSpace, 0, leftSpace );
        Insets allSidesInsets = new Insets( leftSpace, leftSpace, leftSpace, leftSpace );
        // The extra 21 pixels indent the email and password rows under the login radio button.
        Insets indentedInsets = new Insets( 0, leftSpace + 21, 0, leftSpace ); // shifted indent for text field
        
        // One constraints object is reused for every component, so each value carries over until
        // it is set again.
        GridBagConstraints cons = new GridBagConstraints( );
        // The image spans rows 0 to 8, all the rows used below.
        cons.gridheight = 9; // the image spans all rows
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.insets = imageInsets;
        // add the image to the panel
        components.add( jLabelImage, cons );
        
        // Add the rest of the components
        cons.gridheight = 1; // revert back to the height of the row
        cons.gridwidth = 2; // two columns
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridx = 1; // increment horizontally
        cons.insets = topAndSideInsets;		// top label bold
        components.add( labelLogin, cons );
        
        cons.gridy = 1; // increment vertically
        cons.insets = sideInsets;
        components.add( editorTopLabel, cons );
        
        // Row 2 is left empty.
        cons.gridy = 3;
        cons.insets = allSidesInsets;
        components.add( loginChoice, cons );
        
        cons.anchor = GridBagConstraints.SOUTHWEST;
        cons.gridy = 4;
        cons.insets = indentedInsets;
        cons.gridwidth = 1;
        components.add( labelEmail, cons );
        
        cons.gridx = 2;
        cons.insets = sideInsets;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 1.0;
        components.add( fEmailTextField, cons );
        
        cons.gridx = 1;
        cons.gridy = 5;
        cons.fill = GridBagConstraints.NONE;
        cons.weightx = 0.0;
        cons.insets = indentedInsets;
        components.add( labelPassword, cons );
        
        cons.gridx = 2;
        cons.insets = topAndSideInsets;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 1.0;
        components.add( fPasswordField, cons );
        
        cons.gridy = 6;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.insets = topAndSideInsets;
        components.add( forgotPswdEdPane, cons );
        
        cons.gridx = 1;
        cons.gridy = 7;
        cons.insets = topAndSideInsets;
        cons.gridwidth = 2;
        components.add( createChoice, cons );
        
        cons.gridy = 8;
        cons.insets = topAndSideInsets;
        // The last row takes all extra vertical space, keeping the rows above packed at the top.
        cons.weighty = 1.0;
        components.add( optOutChoice, cons );
        
        // set the focus traversal order
        setFocusOrder( new Component[] { fEmailTextField,
    		fPasswordField,
    		fCreateAccountRadioButton,
    		fOptOutRadioButton,
    		backButton,
    		fNextButton,
    		cancelButton,
    		helpButton,
    		fLoginRadioButton } );

		// Set up the buttons
		String panelName = res.getString( "login.title" );
		setDefaults( fNextButton, fEmailTextField, panelName );
    }
    
    /**
	* Updates the state of the next button before the panel is displayed.
	*/
	public void preDisplay( )
	{
		super.preDisplay( );
	    // Refreshed here because the fields or selection may have changed since the panel was last
	    // shown.
	    setNextButtonState( );
	}
	
    /**
    * @return the next button associated with this panel
    */
    public JButton getNextButton( )
    {
        return fNextButton;
    }
	
	/**
	* The enable status of the next button is determined by the state of the radio buttons
	* and input fields.
	*/
	private void setNextButtonState( )
	{
		String email = fEmailTextField.getText( );
        char[] inputPassword = fPasswordField.getPassword( );
        // The password needs at least 6 characters.
        boolean validPassword = inputPassword.length > 5; // disable unless password longer than 5
		boolean enabled = true;
		
		// Email and password are checked only for the login choice; create account and opt out
		// always enable the next button.
		if ( fLoginRadioButton.isSelected( ) )
		{
			enabled = EmailValidator.validate( email ) && validPassword;
		}
		else
		{
        	enabled = true;
		}
		fNextButton.setEnabled( enabled ); // set the state of the next button
	}
	
	/**
	* Getter for the email input field.
	* 
	* @return Reference to the JTextField that holds the email address.
	*/
	protected JTextField getEmailTextField( )
	{
		return fEmailTextField;
	}
	
	/**
	* Getter for the password input field.
	* 
	* @return Reference to the JPasswordField that holds the password.
	*/
	protected JPasswordField getPasswordField( )
	{
		return fPasswordField;
	}
	
	/**
	* Indicate whether the login button has been selected.
	* 
	* @return <code>true</code> if login (and not "create account")
	*         is selected, <code>false</code> otherwise.
	*/
	protected boolean loginSelected( )
	{
		return fLoginRadioButton.isSelected( );
	}
	
	/**
	* Indicate whether the create account button has been selected.
	* 
	* @return <code>true</code> if "create account"  (and not "login")
	*         is selected, <code>false</code> otherwise.
	*/
	protected boolean createSelected( )
	{
		return fCreateAccountRadioButton.isSelected( );
	}
	
	/**
    * Called whenever someone clicks on radio button:
    */
    private class LoginRadioButtonListener implements ActionListener
    {
        public void actionPerformed( final ActionEvent e )
        {
            setNextButtonState( );
        }
    }
    
    /**
    * This document updates the next button state when text is inserted or removed.
    */
	private class FieldValidatingDocument extends PlainDocument
	{
		/**
		* Handles the field string insert.
		*
		* @param offset the position in the text where the string will be inserted
		* @param string the string to insert
		* @param attr the attributes
		* @throws BadLocationException  the given insert position is not a valid position within the document
		*/
		public void insertString( final int offset, final String string, final AttributeSet attr ) throws BadLocationException
		{
			// The text changes first, so the next button state reflects the new contents.
			super.insertString( offset, string, attr );
			setNextButtonState( );
		}
	
		/**
		* Remove the specified number of characters, starting at the specified location.
	    * The next button is then enabled or disabled depending on the state of the email
	    * address and password.
		*
		* @param position the offset from the beginning >= 0
		* @param length the number of characters to remove >= 0
		* @throws BadLocationException the position details are not a valid range within the document
		*/
		public void remove( final int position, final int length ) throws BadLocationException
		{
			super.remove( position, length );
			setNextButtonState( );
		}
	}
	
	/**
    * Gets the action that is executed when the next button is pressed.
    * 
    * @return the Action defined in the subclass.
    */
	public abstract Action getNextAction( );
}
