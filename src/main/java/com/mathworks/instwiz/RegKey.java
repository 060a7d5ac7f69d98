package com.mathworks.instwiz;

/**
 * One registry key, or one value of it.
 */
public interface RegKey {
    String getValue();

    void setValue(String value);

    void create();

    void delete();

    boolean valueEquals(String pattern);

    String getFullKeyName();
}
