/*
 * Names the three dhikr tabs; the enum carries no extra data beyond its constants.
 */
package app.dhikr;


public enum DhikrTab {
    DASHBOARD,
    CATEGORY,
    FAVORITE;

}
