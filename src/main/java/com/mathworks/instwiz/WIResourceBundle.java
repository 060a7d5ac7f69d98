/*
 * Looks up strings across a stack of ResourceBundles obtained from ArchGui. Bundles are inserted
 * at the front, so a bundle added later takes precedence. After construction, the search order is
 * the instutil no-translation bundle, then the Wizard no-translation bundle, then RES_Wizard, then
 * the generated props. An external bundle, if given, is added last and therefore searched first.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilExceptionHandler;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.arch.ArchGui;
import com.mathworks.instwiz.arch.ArchGuiFactoryImpl;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class WIResourceBundle implements InstUtilResourceBundle {
    /**
     * Added in this order, each one in front of the previous, so the last entry is searched first.
     */
    private static final String[] PROP_SEARCH_PATH = {
    	"com.mathworks.instwiz.resources.RES_generated_props",
        "com.mathworks.instwiz.resources.RES_Wizard",
        "com.mathworks.instwiz.resources.RES_Wizard_notranslation",
        "com.mathworks.instutil.resources.RES_instutil_notranslation"
    };

    /**
     * The capacity of 6 is only the initial size, and the list grows as needed.
     */
    private ArrayList<ResourceBundle> fResourceArray = new ArrayList<>(6);
    private InstUtilExceptionHandler exceptionHandler;
    private ArchGui arch;

    public WIResourceBundle() {
        this(new ArchGuiFactoryImpl().create());
    }

    public WIResourceBundle(ArchGui arch) {
        this(null, arch);
    }

    public WIResourceBundle(InstUtilExceptionHandler handler, ArchGui arch) {
        this(null, handler, arch);
    }

    public WIResourceBundle(String externalProperties, InstUtilExceptionHandler handler, ArchGui arch) {
        this.arch = arch;
        this.exceptionHandler = handler;
        this.initLists();
        if (externalProperties != null) {
            this.addResource(externalProperties);
        }
    }

    /**
     * A bundle that cannot be loaded is skipped silently, and the existing search order is
     * unchanged.
     */
    public void addResource(String bundleBaseName) {
        try {
            ResourceBundle bundle = arch.getBundle(bundleBaseName);
            this.fResourceArray.add(0, bundle);
        } catch (Throwable ignore) { }
    }

    private void initLists() {
        for (String element : PROP_SEARCH_PATH) {
            this.addResource(element);
        }
    }

    public String getString(String key) {
        String value = null;
        int i = 0;
        int size = this.fResourceArray.size();

        // Stops at the first bundle that yields a non-null value. A bundle that throws, for
        // example MissingResourceException for an absent key, counts as no value and the search
        // moves on.
        while (value == null && i < size) {
            try {
                value = fResourceArray.get(i).getString(key);
            } catch (Throwable ignore) { }
            ++i;
        }

        // A key found nowhere is reported as fatal (true) when a handler exists, and returns "" in
        // every case. Callers that parse the result must expect the empty string.
        if (value == null) {
            if (this.exceptionHandler != null) {
                this.exceptionHandler.exception(new Exception("Resource not found"), true);
            }
            value = "";
        }
        return value;
    }

    public void setExceptionHandler(InstUtilExceptionHandler handler) {
        this.exceptionHandler = handler;
    }
}
