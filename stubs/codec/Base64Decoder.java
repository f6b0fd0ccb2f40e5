// Stand-in for the app's missing decoder of its hidden (encoded) strings: by this project's rules those strings are
// not decoded here, so it decodes nothing and reports failure; the backend URL comes from -Dsajde.api.url instead.
package codec;

import com.beltero.android.sajde.util.base64.Base64DecoderException;

public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(String source) throws Base64DecoderException {
        throw new Base64DecoderException("hidden strings are not decoded in this build");
    }
}
