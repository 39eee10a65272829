package com.ys.resemble.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** A value as it goes into a URL's query (UTF-8, form encoding). */
public class UrlCodec {
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
