package app.billing

/** How often a Plus plan renews; plans are listed in this order. */
enum class PlanPeriod { MONTHLY, ANNUAL }
