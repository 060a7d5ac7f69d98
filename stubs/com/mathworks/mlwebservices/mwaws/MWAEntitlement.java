/*
 * Stand-in for the data of the sign-in web service, which is not rebuilt here: a plain holder of
 * what the library reads.
 */
package com.mathworks.mlwebservices.mwaws;

public class MWAEntitlement {
    private final String fId;
    private final String fEntitlementTypeId;
    private final String fLicenseNumber;
    private final String fLicenseOption;
    private final String fActivationType;
    private final String fUserDefinedLabel;

    public MWAEntitlement(String id, String entitlementTypeId, String licenseNumber, String licenseOption,
            String activationType, String userDefinedLabel) {
        fId = id;
        fEntitlementTypeId = entitlementTypeId;
        fLicenseNumber = licenseNumber;
        fLicenseOption = licenseOption;
        fActivationType = activationType;
        fUserDefinedLabel = userDefinedLabel;
    }

    public String getId() {
        return fId;
    }

    public String getEntitlementTypeId() {
        return fEntitlementTypeId;
    }

    public String getLicenseNumber() {
        return fLicenseNumber;
    }

    public String getLicenseOption() {
        return fLicenseOption;
    }

    public String getActivationType() {
        return fActivationType;
    }

    public String getUserDefinedLabel() {
        return fUserDefinedLabel;
    }
}
