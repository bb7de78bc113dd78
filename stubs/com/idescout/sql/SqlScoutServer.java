/*
 * Stand-in for SQLScout's com.idescout.sql.SqlScoutServer: a debug tool (a database browser for
 * Android Studio) that is not served by the package registries here. It starts no server; it only
 * says so in the log.
 */
package com.idescout.sql;

import android.content.Context;
import android.util.Log;

public final class SqlScoutServer {

    private SqlScoutServer() {
    }

    /** Would start the database browser server for packageName; the stand-in starts nothing. */
    public static SqlScoutServer create(Context context, String packageName) {
        Log.i("SqlScoutServer", "SQLScout stand-in: no database browser server for " + packageName
                + " (debug tool not available in this build)");
        return new SqlScoutServer();
    }
}
