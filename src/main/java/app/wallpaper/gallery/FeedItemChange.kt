package app.wallpaper.gallery

/** Which fields of a gallery row changed; diff payloads carry a set of these. */
enum class FeedItemChange { HEADER, LIST, TYPE }
