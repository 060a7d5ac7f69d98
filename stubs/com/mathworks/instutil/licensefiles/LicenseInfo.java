/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.licensefiles;

import java.util.Map;

/**
 * One feature line (INCREMENT or FEATURE) of a licence-manager file. The rules read its keywords:
 * - the licence number is the value of SN=;
 * - the licence option is lo= inside VENDOR_STRING=, entries separated by ':';
 *   lo=TS marks a TSUR licence and lo=DC a designated-computer (DC) licence;
 * - HOSTID=USER=name locks the licence to the login name, ignoring case.
 */
public class LicenseInfo {
    private final String fFeatureName;
    private final Map<String, String> fKeywords;

    LicenseInfo(String featureName, Map<String, String> keywords) {
        fFeatureName = featureName;
        fKeywords = keywords;
    }

    public String getFeatureName() {
        return fFeatureName;
    }

    public String getLicenseNumber() {
        String number = fKeywords.get("SN");
        return number == null ? "" : number;
    }

    private String getLicenseOption() {
        String vendorString = fKeywords.get("VENDOR_STRING");
        if (vendorString != null) {
            for (String entry : vendorString.split(":")) {
                if (entry.startsWith("lo=")) {
                    return entry.substring(3);
                }
            }
        }
        return "";
    }

    public boolean isTSURLicense() {
        return "TS".equalsIgnoreCase(getLicenseOption());
    }

    public boolean isDCLicense() {
        return "DC".equalsIgnoreCase(getLicenseOption());
    }

    public boolean isLockedToUserLoginName(String user) {
        return ("USER=" + user).equalsIgnoreCase(fKeywords.get("HOSTID"));
    }
}
