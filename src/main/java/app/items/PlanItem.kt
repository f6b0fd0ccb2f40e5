/*
 * Pairs one subscription with whether it is selected in the list.
 */
package app.items

import app.billing.SubscriptionItem

data class PlanItem(
    val item: SubscriptionItem,
    val isSelected: Boolean
)
