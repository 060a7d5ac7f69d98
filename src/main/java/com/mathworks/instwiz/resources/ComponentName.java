package com.mathworks.instwiz.resources;

/**
 * Common type for enums that supply component names.
 */
public interface ComponentName {
}
