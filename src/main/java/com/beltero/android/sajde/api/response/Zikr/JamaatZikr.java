/*
 * Gson holder for one group zikr event from the API. It carries the event's date range, target and
 * done counts, participant count, link, audio and translations keyed by string. Dates arrive as
 * raw strings, and the counts use long so very large targets still fit.
 */
package com.beltero.android.sajde.api.response.Zikr;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class JamaatZikr {

  public int                                             id;
  public String                                          status;
  @SerializedName("from_date")
  public String                                          fromDate;
  @SerializedName("to_date")
  public String                                          toDate;
  @SerializedName("aim_amount")
  public long                                            aimAmount;
  @SerializedName("done_amount")
  public long                                            doneAmount;
  @SerializedName("participants_count")
  public long                                            participantsCount;
  @SerializedName("zikr_url")
  public String                                          zikrUrl;
  public String                                          modified;
  /**
   * The JSON key zikr holds only the numeric id of the base zikr, not a nested object, so the
   * field is named zikrBaseId.
   */
  @SerializedName("zikr")
  public int                                             zikrBaseId;
  public String                                          audio;
  public HashMap<String, JamaatZikrTranslation>          translations;

}
