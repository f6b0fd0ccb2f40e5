package com.beltero.android.sajde.util.base64;

/**
 * Class for a base64 decoding exception.
 **/
public class Base64DecoderException extends Exception {

    /**
	 * Constructs an <code>Base64DecoderException</code> with no specified detail message.
	 */
    public Base64DecoderException() {
    }

    /**
	 * Constructs an <code>Base64DecoderException</code> with the specified detail message.
	 * @param   s   the detail message.
	 */
    public Base64DecoderException(String s) {
        // This is a checked exception, so callers must catch or rethrow it.
        super(s);
    }
}
