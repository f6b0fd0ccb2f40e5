/*
 * Closest-locations response with no fields beyond the base list response.
 */
package com.beltero.android.sajde.api.response.Location;

public class ClosestLocationsResponse extends BaseLocationsResponse {}
