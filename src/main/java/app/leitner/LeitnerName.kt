package app.leitner

import com.beltero.android.sajde.common.data.model.local.Name

/**
 * boxIndex has no default; details stays null unless a Name is supplied.
 */
data class LeitnerName constructor(val id: Int,
												 /**
												  * The index of a box where the name is currently stored.
												  */
												 val boxIndex: Int,
												 val details: Name? = null)
