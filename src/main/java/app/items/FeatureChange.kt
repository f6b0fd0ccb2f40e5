package app.items

/** Changed fields of a ListItem, the payload ListItemDiffCallback hands its holders. */
enum class FeatureChange { TITLE, MESSAGE, ICON }
