/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.licensefiles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads licence-manager files: '#' starts a comment line, a trailing backslash continues a line,
 * and each INCREMENT or FEATURE line (keyword, feature, daemon, version, expiry, count, key, then
 * KEYWORD=value words) gives one LicenseInfo.
 */
public class LicenseFileParser {
    private static final Pattern SERVER_LINE = Pattern.compile("(?im)^\\s*SERVER\\s");

    public Collection<LicenseInfo> parseLicenseFile(Reader reader) {
        List<LicenseInfo> infos = new ArrayList<LicenseInfo>();
        try {
            BufferedReader in = new BufferedReader(reader);
            StringBuilder line = new StringBuilder();
            String part;
            while ((part = in.readLine()) != null) {
                if (part.trim().startsWith("#")) {
                    continue;
                }
                if (part.endsWith("\\")) {
                    line.append(part, 0, part.length() - 1).append(' ');
                    continue;
                }
                line.append(part);
                addFeature(line.toString().trim(), infos);
                line.setLength(0);
            }
            addFeature(line.toString().trim(), infos);
        } catch (IOException e) {
            // what was read so far is returned
        }
        return infos;
    }

    private static void addFeature(String line, List<LicenseInfo> infos) {
        String[] words = line.split("\\s+");
        if (words.length > 1 && (words[0].equalsIgnoreCase("INCREMENT") || words[0].equalsIgnoreCase("FEATURE"))) {
            Map<String, String> keywords = new HashMap<String, String>();
            for (String word : words) {
                int eq = word.indexOf('=');
                if (eq > 0) {
                    keywords.put(word.substring(0, eq).toUpperCase(), word.substring(eq + 1).replace("\"", ""));
                }
            }
            infos.add(new LicenseInfo(words[1], keywords));
        }
    }

    /**
     * True when a line of the text starts with SERVER.
     */
    public boolean containsServerLine(String text) {
        return SERVER_LINE.matcher(text).find();
    }
}
