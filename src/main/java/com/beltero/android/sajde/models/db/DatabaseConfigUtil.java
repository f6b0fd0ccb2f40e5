/*
 * Run as a standalone program to write ORMLite table configuration into ormlite_config.txt through
 * OrmLiteConfigUtil.
 */
package com.beltero.android.sajde.models.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
