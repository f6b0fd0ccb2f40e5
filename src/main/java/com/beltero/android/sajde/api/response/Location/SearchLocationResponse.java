/*
 * Search response that adds pagination to the base location list.
 */
package com.beltero.android.sajde.api.response.Location;

import com.beltero.android.sajde.api.response.Pagination;

public class SearchLocationResponse extends BaseLocationsResponse {
    public Pagination pagination;
}
