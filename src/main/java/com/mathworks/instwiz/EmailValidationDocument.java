package com.mathworks.instwiz;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
* This is the special document used by the text field for those text fields containing
* email adddresses which must be validated when the contents have already changed in order to
* verify that the address is valid and enable/disable the next button as appropriate.
* This class fires the insert and remove string methods and then calls validate each time called.
*/
public class EmailValidationDocument extends FixedLengthDocument
{
	/**
	 * Its next button is enabled only while the field holds a valid address.
	 */
	private WIPanel fPanel;
	private JTextField fTextField;
	
	/**
	* Constructor
	* 
	* @param panel the parent panel
	* @param textfield this is the text field whose document this class represents
	*/
	public EmailValidationDocument( final WIPanel panel, final JTextField textfield )
	{
		super( 70 );
		fPanel = panel;
		fTextField = textfield;
		// Runs against the field's current text, so the next button starts in the right state; the
		// panel must already have a next button here.
		validateEmail( );
	}
	
	/**
	* Handles the field string insert.
	*
	* @param offset the position in the text where the string will be inserted
	* @param string the string to insert
	* @param attr the attributes
	* @throws BadLocationException  the given insert position is not a valid position within the document
	*/
	public void insertString( int offset, String string, AttributeSet attr ) throws BadLocationException
	{
		// The change is applied first so that validation reads the new text; if the insert throws,
		// no validation happens.
		super.insertString( offset, string, attr );
		validateEmail( );
	}

	/**
	* Remove the specified number of characters, starting at the specified location.
    * The validate command will enable or disable the next button depending on the state of the email
    * address.
	*
	* @param position the offset from the beginning >= 0
	* @param length the number of characters to remove >= 0
	* @throws BadLocationException the position details are not a valid range within the document
	*/
	public void remove( int position, int length ) throws BadLocationException
	{
		// Same order as insertString: remove first, then revalidate.
		super.remove( position, length );
		validateEmail( );
	}
	
	/**
	* Helper method to validate email and set the enable status of the next button as appropriate.
	*/
	private void validateEmail( )
	{
		// Reads through the text field rather than this document, so it sees whatever document the
		// field currently holds.
		String email = fTextField.getText( );
		boolean validEmail = EmailValidator.validate( email );
		fPanel.getNextButton( ).setEnabled( validEmail );
	}
}
