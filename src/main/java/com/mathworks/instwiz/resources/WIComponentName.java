/*
 * Names for the wizard's buttons, proxy fields and login controls. The proxy panel passes the
 * host, user and password constants to the component factory when it creates its fields.
 */
package com.mathworks.instwiz.resources;

public enum WIComponentName implements ComponentName {
    DEFAULT_PROXY_CANCEL,
    OK_BUTTON,
    SKIP_BUTTON,
    YES_BUTTON,
    YES_TO_ALL_BUTTON,
    NO_BUTTON,
    CANCEL_BUTTON,
    NO_TO_ALL_BUTTON,
    IGNORE_BUTTON,
    RESUME_BUTTON,
    RESTART_BUTTON,
    DEFAULT_PROXY_HOST_FIELD,
    DEFAULT_PROXY_USER_FIELD,
    DEFAULT_PROXY_PASSWORD_FIELD,
    DEFAULT_PROXY_OK,
    RETRY_BUTTON,
    BACK_BUTTON,
    NEXT_BUTTON,
    HELP_BUTTON,
    DEFAULT_PROXY_PORT_FIELD,
    LOGIN_PANEL,
    LOGIN_EMAIL_FIELD,
    LOGIN_PASSWORD_FIELD,
}
