/*
 * Checks that WIResourceBundle finds a key in the bundle named "external" before the built-in one,
 * and that a missing key gives an empty string and one report to the exception handler with
 * justLog true.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.arch.ArchGuiFactoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Bundles searched in order, the external one first. */
public class WIResourceBundleTest {
    @Test
    public void externalBundleFirstAndMissingKeyReported() {
        List<Boolean> reported = new ArrayList<Boolean>();
        // The handler records only the justLog flag of each report.
        WIResourceBundle res = new WIResourceBundle("external", (e, justLog) -> reported.add(justLog),
                new ArchGuiFactoryImpl().create());
        assertEquals("External OK", res.getString("button.ok"));
        assertEquals("Cancel", res.getString("button.cancel"));
        assertTrue(reported.isEmpty());
        assertEquals("", res.getString("no.such.key"));
        assertEquals(List.of(true), reported);
    }
}
