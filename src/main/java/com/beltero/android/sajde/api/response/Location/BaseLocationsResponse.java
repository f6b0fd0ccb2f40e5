/*
 * Gson target for list responses of locations: data holds the location entries and meta the
 * response metadata.
 */
package com.beltero.android.sajde.api.response.Location;

import com.beltero.android.sajde.api.response.Location.Location.LocationResponse;
import com.beltero.android.sajde.common.data.model.remote.Meta;

import java.io.Serializable;
import java.util.List;

public class BaseLocationsResponse implements Serializable {
    /**
     * Stays null when the response has no "data" key.
     */
    public List<LocationResponse> data;

    public Meta meta;
}
