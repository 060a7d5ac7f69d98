package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

/**
 * Each constant holds resource keys, not text. Lookups happen per call against the bundle passed
 * in.
 */
public enum WIButtonProperties implements ButtonProperties {
    // Text,                    Mnemonic,                        AccessibleName:
    // The "next" button.
    NEXT      ("button.next",    "button.next.mnemonic",          "button.next.accessible" ),
    // The "back"button.
    BACK      ("button.back",    "button.back.mnemonic",          "button.back.accessible" ),
    // The "help" button
    HELP      ("button.help",        "button.help.mnemonic",      "button.help" ),
    // The "cancel" button.
    CANCEL    ("button.cancel",  "button.cancel.mnemonic",        "button.cancel" ),
    // The "browse" button.
    BROWSE    ("button.browse", "button.browse.mnemonic",         "button.browse.accessible" ),
    // The "ok" button.
    OK        ("button.ok",   "button.ok.mnemonic",               "button.ok" ),
    // The "yes" button.
    YES		  ("button.yes", "button.yes.mnemonic",             "button.yes" ),
    // The "yes to all" button.
    YESTOALL  ("button.yestoall", "button.yestoall.mnemonic",           "button.yestoall" ),
    // The "no" button.
    NO		  ("button.no", "button.no.mnemonic",               "button.no" ),
    // The "no to all" button.
    NOTOALL	  ("button.notoall", "button.notoall.mnemonic",           "button.notoall" ),
    // The "skip" button.
    SKIP      ("button.skip", "button.skip.mnemonic",             "button.skip" ),
    // The "Advanced" button
    ADVANCED ("button.advanced", "button.advanced.mnemonic",     "button.advanced" ),
    // The "Finish" button.
    FINISH    ("button.finish", "button.finish.mnemonic",           "button.finish" ),
    // The "Send" button.
    SEND    ("button.send", "button.send.mnemonic",           "button.send.accessible" ),
    /**
     * Uses the "button.deactivate" keys.
     */
    DEACTIVATENOW    ("button.deactivate", "button.deactivate.mnemonic",           "button.deactivate.accessible" ),
    // The "Retry" button.
    RETRY    ("button.retry", "button.retry.mnemonic",           "button.retry.accessible" ),
    // The "Ignore" button
    IGNORE    ("button.ignore", "button.ignore.mnemonic",           "button.ignore.accessible" ),
    // The "Pause" button
    PAUSE    ("button.pause", "button.pause.mnemonic",           "button.pause" ),
    //The "Resume" button
    RESUME    ("button.resume", "button.resume.mnemonic",           "button.resume" ),
    //The "Restart" button
    RESTART    ("button.restart", "button.restart.mnemonic",           "button.restart" ),
    //The "Print" button
    PRINT    ("button.print", "button.print.mnemonic",           "button.print" ),
    ;
    
    /**
     * Reuses the text key as the accessible-name key, as HELP, CANCEL and others spell out
     * explicitly.
     */
    WIButtonProperties( String text, String mnemonic ) {
        this(text, mnemonic, text);
    }
    
    WIButtonProperties( String aText
            , String aMnemonic
            , String anAccessibleName
            ) {
        fTextKey = aText;
        fMnemonicKey = aMnemonic;
        fAccessibleNameKey = anAccessibleName;
    }
    
    public String getText( InstUtilResourceBundle resources ) {
        return resources.getString(fTextKey);
    }
    
    public int getMnemonic( InstUtilResourceBundle resources ) {
        // The mnemonic is the hash of the resource string. For a one-character string that is its
        // character code: "N" gives 78, the value of KeyEvent.VK_N.
        return resources.getString(fMnemonicKey).hashCode();
    }
    
    public String getAccessibleName( InstUtilResourceBundle resources ) {
        return resources.getString(fAccessibleNameKey);
    }
    
    /**
     * Fixed at construction and shared by every lookup.
     */
    private final String
    fTextKey
    , fMnemonicKey
    , fAccessibleNameKey
    ;
}
