package com.brivotra.mysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL text helpers.
 */
public class UrlUtils {
    /** Prefixes "http://" when the text has no scheme, e.g. "example.org" gives "http://example.org". */
    public static String addScheme(String url) {
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return "http://" + url;
    }

    /** Query-string encoding: spaces become '+', other reserved bytes %XX. */
    public static String urlEncodeUTF8(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
