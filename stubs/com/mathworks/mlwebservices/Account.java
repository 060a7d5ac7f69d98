/*
 * Stand-in for the data of the sign-in web service, which is not rebuilt here: a plain holder of
 * what the library reads.
 */
package com.mathworks.mlwebservices;

import com.mathworks.mlwebservices.mwaws.MWAEntitlement;

import java.util.List;

public class Account {
    private final String fEmailAddress;
    private final String fUserName;
    private final List<MWAEntitlement> fEntitlements;
    private final MWAEntitlement fSelectedEntitlement;

    public Account(String emailAddress, String userName, List<MWAEntitlement> entitlements,
            MWAEntitlement selectedEntitlement) {
        fEmailAddress = emailAddress;
        fUserName = userName;
        fEntitlements = entitlements;
        fSelectedEntitlement = selectedEntitlement;
    }

    public String getEmailAddress() {
        return fEmailAddress;
    }

    public String getUserName() {
        return fUserName;
    }

    public List<MWAEntitlement> getEntitlements() {
        return fEntitlements;
    }

    public MWAEntitlement getSelectedEntitlement() {
        return fSelectedEntitlement;
    }
}
