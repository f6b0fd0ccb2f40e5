package app.audio;

public enum NavigationReason {
    DEFAULT,
    ITEM_DISMISSED,
    POPUP_DISMISSED;

    /**
     * Built once from values() when the enum class initializes, and it covers all three constants.
     */
    private static final ao.a_2 flags = ao.b_2.a(values());
}
