/*
 * The two proximity states that listeners receive: NEAR or FAR.
 */
package app.proximity;

public enum ProximityState {

    NEAR,
    FAR

}
