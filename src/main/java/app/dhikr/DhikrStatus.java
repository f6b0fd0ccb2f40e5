/*
 * Four dhikr states, each mapped to a fixed integer code from 0 through 3, read back through
 * getCode.
 */
package app.dhikr;


public enum DhikrStatus {
    INACTIVE(0),
    ACTIVE(1),
    DONE(2),
    DELETED(3);


    private final int code;

    DhikrStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
