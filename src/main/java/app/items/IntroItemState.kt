package app.items

/** Changed fields of a PlanItem, the payload PlanDiffCallback hands PlanViewHolder. */
enum class IntroItemState { ITEM, IS_SELECTED }
