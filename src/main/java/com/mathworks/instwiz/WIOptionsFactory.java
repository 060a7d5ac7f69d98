package com.mathworks.instwiz;

/**
 * Makes the button set of an option type.
 */
public interface WIOptionsFactory {
    WIOptions createOptions(int optionType, int defaultOption);
}
