package app.billing

/** The plans the paywall offers, sorted by period. */
data class PlansResult(val plans: List<SubscriptionItem>)
