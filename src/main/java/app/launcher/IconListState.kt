package app.launcher

/** The icons the picker shows, each with its lock and current flags. */
data class IconListState(val items: List<IconItem>)
