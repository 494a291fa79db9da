package org.kobjects.base64;

/**
 * Stand-in for the kobjects Base64 decoder: hands on to the JDK's MIME decoder,
 * which tolerates line breaks.
 */
public class Base64 {

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
