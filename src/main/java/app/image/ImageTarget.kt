/*
 * Gives the image package a shorter name for DrawableBackgroundTarget.
 */
package app.image

import app.image.target.DrawableBackgroundTarget

internal typealias ImageTarget = DrawableBackgroundTarget
