package app.permission

import permission.PermissionItem

/** One load of the permission list, ungranted items first. */
data class PermissionItemList(val items: List<PermissionItem>)
