package com.beltero.android.sajde.util;

/// Exception thrown when decoding an invalid Base64 string.
public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
        super();
    }

    /**
     * The message is handed unchanged to Exception.
     */
    public Base64DecoderException(String s) {
        super(s);
    }
}
