/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.licensefiles;

/**
 * The extensions of licence files; each prints as its extension.
 */
public enum LicenseFileExt {
    LIC(".lic"),
    DAT(".dat");

    private final String fExt;

    LicenseFileExt(String ext) {
        fExt = ext;
    }

    public String getExt() {
        return fExt;
    }

    @Override
    public String toString() {
        return fExt;
    }
}
