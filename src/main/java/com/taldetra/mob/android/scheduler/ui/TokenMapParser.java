/*
 * Splits a string on any of the delimiter characters and turns each token into an entry at its
 * first separator, keeping token order. A null source gives an empty map.
 */
package com.taldetra.mob.android.scheduler.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class TokenMapParser {

    public static Map parseMap(String delimiters, char kvSeparator, String source) {
        Map result = new LinkedHashMap();
        if (source == null) return result;

        StringTokenizer tokenizer = new StringTokenizer(source, delimiters);
        String token;
        int ix;

        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();

            ix = token.indexOf(kvSeparator);
            // Example with delimiters ";" and separator '=': "a=1;b;c=" gives a→1, then b and "c="
            // each as whole keys mapped to null.
            if (ix == -1 || ix == token.length() - 1) { // bad format
                result.put(token, null);
                continue;
            }
            try {
                result.put(token.substring(0, ix),
                           token.substring(ix + 1));
            } catch (Exception e) {
                //ignore
            }
        }

        return result;
    }

}
