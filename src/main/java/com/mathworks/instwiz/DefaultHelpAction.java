package com.mathworks.instwiz;

/**
 * Defines a default action handler for the help button push. The default behaviour pops up a web browser and points it to the supplied URL.
 * 
 */

public class DefaultHelpAction extends HelpAction {
  /**
   * The help page to open
   */
  private String url;
  
  /**
   * Constructor
   * 
   * @param app
   * @param url
   */
  public DefaultHelpAction(InstWizard app, String url) {
    super(app);
    // Passed unchanged to the browser command, so it must be a full URL including the protocol.
    this.url = url;
  }
  
  /**
   * Returns the URL we are using
   */
  public String getURL() {
    return url;
  }
}
