/*
 * Extension properties that read a card's description and test its role.
 */
package app.game

import app.json2.JsonKeyLookup

/**
 * The result is never null, because a null lookup result becomes an empty string.
 */
val CardItem.description: String
  get() = JsonKeyLookup
    .getValue("description", name.details?.translations, null)
    .orEmpty()

val CardItem.isNameType: Boolean
  get() = this.type == CardItem.CardType.Name
