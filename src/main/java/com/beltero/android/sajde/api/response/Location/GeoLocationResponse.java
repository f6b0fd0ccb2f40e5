/*
 * Gson target for the single-location response: data holds one location, where list responses hold
 * several, plus metadata.
 */
package com.beltero.android.sajde.api.response.Location;

import com.beltero.android.sajde.api.response.Location.Location.LocationResponse;
import com.beltero.android.sajde.common.data.model.remote.Meta;

import java.io.Serializable;

public class GeoLocationResponse implements Serializable {
    public LocationResponse data;


    public Meta meta;
}
