package com.beltero.android.sajde.models;

import com.j256.ormlite.table.DatabaseTable;

/**
 * There are no setters, so key and value are only ever filled by ORMLite when rows are loaded.
 */
@DatabaseTable(tableName = Settings.TABLE_NAME)
public class Settings {
  
  /** Name of the Settings table. */
  public static final String TABLE_NAME = "settings";
  
  /** Key of the setting. */
  private String key;
  
  /** Value of the setting. */
  private String value;
  
  // ORMLite needs a non-private no-arg constructor
  Settings() {
  }
  
  public String getKey() {
    return key;
  }
  
  public String getValue() {
    return value;
  }
}
