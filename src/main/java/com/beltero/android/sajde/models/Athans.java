package com.beltero.android.sajde.models;

import android.content.Context;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.utils.locale.ContextLocalizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lazy singleton of daltara sound ids; allDaltaraValues lists fajr ids first, then the rest.
 */
public final class Athans {

  final private static String[] daltaraValuesFajrString = {
    "fajr_baubek_berdigaliuly",
    "fajr_mishari_rashid",
    "fajr_mansoor_zahrani"
  };

  final private static String[] daltaraValuesString = {
    "abdulbasit_abdussamad",
    "ali_ahmed_mulla",
    "ahmed_al_nufays",
    "mustafa_ismail",
    "mishari_rashid",
    "mustafa_ozjan",
    "mansoor_zahrani",
    "baubek_berdigaliuly",
    "nasser_al_qatami",
    "alarm_clock1",
    "takbeer_mishari_rashid",
    "nature"
  };

  private static Athans instance = null;

  /**
   * Order must match R.array.daltaraNamesFajr and R.array.daltaraNames item for item, since names are
   * looked up by index.
   */
  public List<String>  fajrDaltaraValues     = Arrays.asList(Athans.daltaraValuesFajrString);
  public List<String>  daltaraValues     = Arrays.asList(Athans.daltaraValuesString);
  public List<String> allDaltaraValues = new ArrayList<>();

  private Athans() {
    allDaltaraValues.addAll(fajrDaltaraValues);
    allDaltaraValues.addAll(daltaraValues);

  }

  /**
   * Synchronized so concurrent first calls still create a single instance.
   */
  public static synchronized Athans getInstance() {
    if (instance == null) {
      instance = new Athans();
    }

    return instance;
  }

  /**
   * Get Daltara name string by id
   */
  public String getDaltaraNameFromId(Context context, String daltaraName) {
    // Fajr names then regular names, mirroring allDaltaraValues. An unknown id returns "". The name
    // arrays must not be longer than the id lists, or get(i) throws.
    List<String> pos = new ArrayList<>();
    pos.addAll(getFajrDaltaraNames(context));
    pos.addAll(getDaltaraNames(context));
    for (int i = 0; i < pos.size(); i++) {
      if (allDaltaraValues.get(i).equals(daltaraName)) {
        return pos.get(i);
      }
    }

    return "";
  }

  /**
   * Get daltara names
   */
  public List<String> getDaltaraNames(Context context) {
    return Arrays.asList(ContextLocalizer.Companion.localize(context).getResources().getStringArray(R.array.daltaraNames));
  }

  /**
   * Get fajr daltara names
   */
  public List<String> getFajrDaltaraNames(Context context) {
    return Arrays.asList(ContextLocalizer.Companion.localize(context).getResources().getStringArray(R.array.daltaraNamesFajr));
  }
}
