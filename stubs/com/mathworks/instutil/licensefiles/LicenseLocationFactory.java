/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.licensefiles;

import java.io.File;

/**
 * Where each kind of licence file goes. Network files go to etc below the root, standalone ones
 * to licenses below the root (below the lib folder for a licence locked to this user), each under
 * its own name.
 */
public class LicenseLocationFactory {
    private static String licenses(String dir) {
        return new File(dir, "licenses").getPath();
    }

    public LicenseFileLocation getNetworkServerLicenseLocation(String rootDir) {
        return new LicenseFileLocation(new File(rootDir, "etc").getPath(), "license.dat");
    }

    public LicenseFileLocation getNetworkClientLicenseLocation(String rootDir) {
        return new LicenseFileLocation(licenses(rootDir), "network.lic");
    }

    public LicenseFileLocation getStandaloneTSURLicenseLocation(String rootDir, String productDir, String entitlementId) {
        return new LicenseFileLocation(licenses(rootDir), "license_tsur_" + entitlementId + "_" + productDir + ".lic");
    }

    public LicenseFileLocation getMachineLicenseLocation(String rootDir, String productDir, String licenseNumber) {
        return new LicenseFileLocation(licenses(rootDir), "license_machine_" + licenseNumber + "_" + productDir + ".lic");
    }

    public LicenseFileLocation getUserLicenseLocation(String libDir, String productDir, String licenseNumber) {
        return new LicenseFileLocation(licenses(libDir), "license_" + System.getProperty("user.name") + "_"
                + licenseNumber + "_" + productDir + ".lic");
    }

    public LicenseFileLocation getOtherUserLicenseLocation(String rootDir, String productDir, String licenseNumber) {
        return new LicenseFileLocation(licenses(rootDir), "license_" + licenseNumber + "_" + productDir + ".lic");
    }
}
