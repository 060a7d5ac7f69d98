/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.licensefiles;

/**
 * The folder and file name of one licence file.
 */
public class LicenseFileLocation {
    private final String fLocation;
    private final String fName;

    public LicenseFileLocation(String location, String name) {
        fLocation = location;
        fName = name;
    }

    public String getLicenseLocation() {
        return fLocation;
    }

    public String getLicenseName() {
        return fName;
    }
}
