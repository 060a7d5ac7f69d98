/*
 * Turns an option type into an ordered set of buttons for an option pane. Each button's action
 * stores a fixed int as the pane's value, and defaultOption decides which button is flagged
 * default. The factory holds the pane and a ButtonFactory and passes both to one WIOptionsDefault
 * subclass per option type; innerShow in WIOptionPane reads the stored value back. In the explicit
 * add calls, the first button is flagged default for -1, and any other button only when
 * defaultOption equals the value it returns.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Options factory for the option-pane-based WIOptionPane
 */
public final class WIOptionPaneOptionsFactory implements WIOptionsFactory {

    /**
     * The pane that every created button writes its value into.
     */
    private final JOptionPane fPane;
    /**
     * Builds each button from a property key, an action and a component name.
     */
    private final ButtonFactory fFactory;
    
    public WIOptionPaneOptionsFactory(final JOptionPane pane, final ButtonFactory factory) {
        fPane = pane;
        fFactory = factory;
    }
    
    /**
     * Chooses the set by option type: the JOptionPane types YES_NO (0), YES_NO_CANCEL (1) and
     * OK_CANCEL (2), plus WIOptionPane types from 87 to 98. For example, RETRY_SKIP_OPTION (87)
     * gives Retry then Skip.
     */
    public WIOptions createOptions(final int optionType, final int defaultOption) {
        final WIOptionsDefault options;
        switch(optionType) {
            case JOptionPane.YES_NO_OPTION:
                options = new YesNoOptions(fPane, fFactory, defaultOption);
                break;
            case JOptionPane.YES_NO_CANCEL_OPTION:
                options = new YesNoCancelOptions(fPane, fFactory, defaultOption);
                break;
            case WIOptionPane.RETRY_SKIP_OPTION:
                options = new RetrySkipOptions(fPane, fFactory, defaultOption);
                break;
            case WIOptionPane.RESUME_RESTART_SKIP_CANCEL_OPTION:
                options = new ResumeRestartSkipCancelOptions(fPane, fFactory, defaultOption);
                break;
            case WIOptionPane.RETRY_IGNORE_CANCEL_OPTION:
                options = new RetryIgnoreCancelOptions(fPane, fFactory, defaultOption);
                break;
            case WIOptionPane.YES_TO_ALL_NO_TO_ALL_OPTION:
                options = new YesToAllNoToAllOptions(fPane, fFactory, defaultOption);
                break;
            case WIOptionPane.YES_TO_ALL_OPTION:
                options = new YesToAllOptions(fPane, fFactory, defaultOption);
                break;
            case WIOptionPane.OK_SKIP_OPTION:
                options = new OkSkipOptions(fPane, fFactory, defaultOption);
                break;
            case JOptionPane.OK_CANCEL_OPTION:
                options = new OkCancelOptions(fPane, fFactory, defaultOption);
                break;
            // Any other value, such as DEFAULT_OPTION (-1) or a return value like SKIP_OPTION
            // (96), gives the single OK button.
            default:
                options = new OkOptions(fPane, fFactory, defaultOption);
                break;            
        }
        // Returned as WIOptions; innerShow then asks it for the buttons and the default button.
        return options;
    }

    /**
     * The action behind every button. It sets the pane's value to the int fixed at construction
     * and ignores the event, which is null when innerShow fires the default button.
     */
    private static final class OptionPaneAction extends AbstractAction {
        
        private final JOptionPane fPane;
        private final int fValue;
        
        public OptionPaneAction(final JOptionPane pane, final int value) {
            fPane = pane;
            fValue = value;
        }
        
        public final void actionPerformed(final ActionEvent e) {
            // Integer.valueOf boxes the int. innerShow accepts only Integer values and maps
            // anything else to CLOSED_OPTION.
            fPane.setValue(Integer.valueOf(fValue));
        }
    }
    
    /**
     * A lone OK button returning YES_OPTION (0), which equals JOptionPane.OK_OPTION. It is the
     * default for defOpt 0 or -1.
     */
    private static final class OkOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        OkOptions(final JOptionPane pane,
                   final ButtonFactory factory,
                   final int defOpt) {
            // The second argument to add is the default flag worked out from defOpt.
            add(factory.createButton(WIButtonProperties.OK,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.OK_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
        }
    }
    
    /**
     * OK returns 0 and Cancel returns CANCEL_OPTION (2). A defOpt of 2 makes Cancel the default,
     * and 0 or -1 makes OK the default.
     */
    private static final class OkCancelOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        OkCancelOptions(final JOptionPane pane,
                   final ButtonFactory factory,
                   final int defOpt) {
            add(factory.createButton(WIButtonProperties.OK,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.OK_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
            add(factory.createButton(WIButtonProperties.CANCEL,
                    new OptionPaneAction(pane, JOptionPane.CANCEL_OPTION),
                    WIComponentName.CANCEL_BUTTON),
                    defOpt == JOptionPane.CANCEL_OPTION);
        }
    }
    
    /**
     * Yes returns 0 and No returns 1. Since OK_OPTION is also 0, a defOpt of OK_OPTION flags Yes.
     */
    private static final class YesNoOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        YesNoOptions(final JOptionPane pane, 
                      final ButtonFactory factory,
                      final int defOpt) {
            add(factory.createButton(WIButtonProperties.YES,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.YES_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
            add(factory.createButton(WIButtonProperties.NO,
                    new OptionPaneAction(pane, JOptionPane.NO_OPTION),
                    WIComponentName.NO_BUTTON),
                    defOpt == JOptionPane.NO_OPTION);
        }
    }
    
    /**
     * Yes, No and Cancel return 0, 1 and 2, matching JOptionPane's own YES, NO and CANCEL values,
     * so callers can compare results against those constants.
     */
    private static final class YesNoCancelOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        YesNoCancelOptions(final JOptionPane pane, 
                            final ButtonFactory factory,
                            final int defOpt) {
            add(factory.createButton(WIButtonProperties.YES,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.YES_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
            add(factory.createButton(WIButtonProperties.NO,
                    new OptionPaneAction(pane, JOptionPane.NO_OPTION),
                    WIComponentName.NO_BUTTON),
                    defOpt == JOptionPane.NO_OPTION);
            
            add(factory.createButton(WIButtonProperties.CANCEL,
                    new OptionPaneAction(pane, JOptionPane.CANCEL_OPTION),
                    WIComponentName.CANCEL_BUTTON),
                    defOpt == JOptionPane.CANCEL_OPTION);
        }
    }
    
    /**
     * Retry returns 92, Ignore 91 and Cancel 2. To pick a default, defOpt must be one of these
     * return values; RETRY_IGNORE_CANCEL_OPTION (93) matches none of them.
     */
    private static final class RetryIgnoreCancelOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        RetryIgnoreCancelOptions(final JOptionPane pane, 
                                  final ButtonFactory factory,
                                  final int defOpt) {
            add(factory.createButton(WIButtonProperties.RETRY,
                    new OptionPaneAction(pane, WIOptionPane.RETRY_OPTION),
                    WIComponentName.RETRY_BUTTON),
                    defOpt == WIOptionPane.RETRY_OPTION || defOpt == -1);
            add(factory.createButton(WIButtonProperties.IGNORE,
                    new OptionPaneAction(pane, WIOptionPane.IGNORE_OPTION),
                    WIComponentName.IGNORE_BUTTON),
                    defOpt == WIOptionPane.IGNORE_OPTION);
            add(factory.createButton(WIButtonProperties.CANCEL,
                    new OptionPaneAction(pane, JOptionPane.CANCEL_OPTION),
                    WIComponentName.CANCEL_BUTTON),
                    defOpt == JOptionPane.CANCEL_OPTION);
        }
    }
    
    /**
     * Selected by YES_TO_ALL_NO_TO_ALL_OPTION (94). It has five buttons in the order Yes, Yes to
     * All, No, No to All and Cancel, returning 0, 98, 1, 95 and 2.
     */
    private static final class YesToAllNoToAllOptions extends WIOptionsDefault {
        
        YesToAllNoToAllOptions(final JOptionPane pane,
                                final ButtonFactory factory,
                                final int defOpt) {
            add(factory.createButton(WIButtonProperties.YES,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.YES_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
            // Yes to All is flagged default only for defOpt 98, so -1 still favours plain Yes.
            add(factory.createButton(WIButtonProperties.YESTOALL,
                    new OptionPaneAction(pane, WIOptionPane.YES_TO_ALL_OPTION),
                    WIComponentName.YES_TO_ALL_BUTTON),
                    defOpt == WIOptionPane.YES_TO_ALL_OPTION);
            add(factory.createButton(WIButtonProperties.NO,
                    new OptionPaneAction(pane, JOptionPane.NO_OPTION),
                    WIComponentName.NO_BUTTON),
                    defOpt == JOptionPane.NO_OPTION);
            add(factory.createButton(WIButtonProperties.NOTOALL,
                    new OptionPaneAction(pane, WIOptionPane.NO_TO_ALL_OPTION),
                    WIComponentName.NO_TO_ALL_BUTTON),
                    defOpt == WIOptionPane.NO_TO_ALL_OPTION);
            add(factory.createButton(WIButtonProperties.CANCEL,
                    new OptionPaneAction(pane, JOptionPane.CANCEL_OPTION),
                    WIComponentName.CANCEL_BUTTON),
                    defOpt == JOptionPane.CANCEL_OPTION);
        }
    }

    /**
     * Selected by OK_SKIP_OPTION (97). OK returns 0 and Skip returns 96.
     */
    private static final class OkSkipOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        public OkSkipOptions(final JOptionPane pane, 
                             final ButtonFactory factory,
                             final int defOpt) {
            add(factory.createButton(WIButtonProperties.OK,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.OK_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
            // Skip returns 96, the same value as Skip in RetrySkipOptions and
            // ResumeRestartSkipCancelOptions, so this result alone does not tell which set
            // produced it.
            add(factory.createButton(WIButtonProperties.SKIP,
                    new OptionPaneAction(pane, WIOptionPane.SKIP_OPTION),
                    WIComponentName.SKIP_BUTTON),
                    defOpt == WIOptionPane.SKIP_OPTION);
        }
    }

    /**
     * Selected by YES_TO_ALL_OPTION (98). It holds four buttons, Yes, Yes to All, No and Cancel,
     * returning 0, 98, 1 and 2; it differs from YesToAllNoToAllOptions only in having no No to
     * All.
     */
    private static final class YesToAllOptions extends WIOptionsDefault {
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        public YesToAllOptions(final JOptionPane pane,
                               final ButtonFactory factory,
                               final int defOpt) {
            add(factory.createButton(WIButtonProperties.YES,
                    new OptionPaneAction(pane, JOptionPane.YES_OPTION),
                    WIComponentName.YES_BUTTON),
                    defOpt == JOptionPane.YES_OPTION || defOpt == -1);
            add(factory.createButton(WIButtonProperties.YESTOALL,
                    new OptionPaneAction(pane, WIOptionPane.YES_TO_ALL_OPTION),
                    WIComponentName.YES_TO_ALL_BUTTON),
                    defOpt == WIOptionPane.YES_TO_ALL_OPTION);
            add(factory.createButton(WIButtonProperties.NO,
                    new OptionPaneAction(pane, JOptionPane.NO_OPTION),
                    WIComponentName.NO_BUTTON),
                    defOpt == JOptionPane.NO_OPTION);
            add(factory.createButton(WIButtonProperties.CANCEL,
                    new OptionPaneAction(pane, JOptionPane.CANCEL_OPTION),
                    WIComponentName.CANCEL_BUTTON),
                    defOpt == JOptionPane.CANCEL_OPTION);
        }
    }

    /**
     * Selected by RETRY_SKIP_OPTION (87). Retry returns 92 and Skip 96.
     */
    private static final class RetrySkipOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        RetrySkipOptions(final JOptionPane pane, 
                          final ButtonFactory factory,
                          final int defOpt) {
            add(factory.createButton(WIButtonProperties.RETRY,
                    new OptionPaneAction(pane, WIOptionPane.RETRY_OPTION),
                    WIComponentName.RETRY_BUTTON),
                    defOpt == WIOptionPane.RETRY_OPTION || defOpt == -1);
            
            add(factory.createButton(WIButtonProperties.SKIP,
                    new OptionPaneAction(pane, WIOptionPane.SKIP_OPTION),
                    WIComponentName.SKIP_BUTTON),
                    defOpt == WIOptionPane.SKIP_OPTION);
        }
    }
    
    /**
     * Selected by RESUME_RESTART_SKIP_CANCEL_OPTION (88). Resume returns 90, Restart 89 and Skip
     * 96, and Resume is the default for defOpt 90 or -1.
     */
    private static class ResumeRestartSkipCancelOptions extends WIOptionsDefault {
        
        /**
         * Constructor
         * 
         * @param pane JOptionPane to be updated by the buttons in this set.
         */
        ResumeRestartSkipCancelOptions(final JOptionPane pane,
                                        final ButtonFactory factory,
                                        final int defOpt) {
            add(factory.createButton(WIButtonProperties.RESUME,
                    new OptionPaneAction(pane, WIOptionPane.RESUME_OPTION),
                    WIComponentName.RESUME_BUTTON),
                    defOpt == WIOptionPane.RESUME_OPTION || defOpt == -1);
            add(factory.createButton(WIButtonProperties.RESTART,
                    new OptionPaneAction(pane, WIOptionPane.RESTART_OPTION),
                    WIComponentName.RESTART_BUTTON),
                    defOpt == WIOptionPane.RESTART_OPTION);
            add(factory.createButton(WIButtonProperties.SKIP,
                    new OptionPaneAction(pane, WIOptionPane.SKIP_OPTION),
                    WIComponentName.SKIP_BUTTON),
                    defOpt == WIOptionPane.SKIP_OPTION);
            // The last button comes from the inherited addCancelButton, which receives defOpt
            // itself rather than a precomputed flag.
            addCancelButton(pane, factory, defOpt);
        }
    }
}
