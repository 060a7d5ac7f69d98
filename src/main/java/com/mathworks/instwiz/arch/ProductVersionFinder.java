/*
 * Looks up a version string for a product name; the ArchGuiBase version always answers "0".
 */
package com.mathworks.instwiz.arch;

public interface ProductVersionFinder {
    String getVerResource(String productName);
}
