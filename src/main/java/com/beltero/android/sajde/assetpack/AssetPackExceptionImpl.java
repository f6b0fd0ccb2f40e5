/*
 * Unchecked exception that carries an integer error code and puts it in its message.
 */
package com.beltero.android.sajde.assetpack;

public final class AssetPackExceptionImpl extends RuntimeException {
    private final int errorCode;

    public AssetPackExceptionImpl(int errorCode) {
        super("Asset Pack Download Error: " + errorCode);
        this.errorCode = errorCode;
        // A zero code throws IllegalArgumentException instead, so no instance with code 0 is ever
        // returned.
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
