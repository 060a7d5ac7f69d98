package com.mathworks.instwiz;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* This class defines the action for the back button.
* The default behavior is to go back to the previous panel.
*/
public class DefaultBackAction extends AbstractAction
{
	private final WIPanel fPanel;
	
	/**
	* Constructor
	* 
	* @param panel the parent panel
	*/
	public DefaultBackAction( final WIPanel panel )
	{
		fPanel = panel;
	}
	
	/*
	* Called when the button is pushed. The default is to
	* call back in the wizard implementation.
	* 
	* @param event the event that initiates this action.
	*/
	public void actionPerformed( ActionEvent event )
	{
		// Goes back to the panel's previous panel.
		fPanel.back( );
	}
}
