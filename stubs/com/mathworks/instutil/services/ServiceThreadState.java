/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.services;

public enum ServiceThreadState {
    SUCCESS,
    FAIL,
    CANCELLED
}
