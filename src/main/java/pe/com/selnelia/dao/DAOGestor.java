/*
 * Wraps one SQLite database file for the DAO subclasses. Every instance for the same file reaches
 * it through one SchemaHelper kept in a static map, so they all share one open connection. Queries
 * go through getSQLQuery or getExist, which log failures and never throw. Writes go through
 * executeSQLQuery, or executeSQLBatch for atomic groups, and these throw DALException. The schema
 * is read from res/xml/tables.xml when the helper is first built, and missing tables are created
 * on every writable open. Because of that, adding a table to the XML is enough even without
 * raising the version.
 */
package pe.com.selnelia.dao;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.com.selnelia.R;

/**
 * Base of the DAOs: runs SQL on the app's SQLite database.
 * <p>
 * The schema is the resource res/xml/tables.xml:
 * <pre>
 * &lt;database version="1"&gt;
 *     &lt;table name="TRParametro"&gt;CREATE TABLE TRParametro (...)&lt;/table&gt;
 * &lt;/database&gt;
 * </pre>
 * Every table that does not exist yet is created with its statement when the database is opened
 * (first use, or a higher version after an app update); existing tables and their rows are kept.
 * All DAOs built with the same database name share one connection.
 */
public class DAOGestor {

    /**
     * The map is keyed by the absolute file path and is guarded by synchronizing on itself in
     * getDatabase.
     */
    private static final String TAG = "DAOGestor";
    /** Open helpers by database file, shared by every DAO of the process. */
    private static final Map<String, SchemaHelper> HELPERS = new HashMap<>();

    private final Context context;
    private final String dbName;
    /**
     * When true, logWrite logs every successful write in shortened form.
     */
    private final boolean logWrites;
    /** One-value result slot, filled by RowListener implementations and read after the query. */
    private Object object;

    /**
     * Receives the rows of {@link #getSQLQuery}.
     */
    public interface RowListener {
        /**
         * @param rowId  0-based position of the row in the result
         * @param cursor positioned on the row; do not move or close it
         */
        void setRow(long rowId, Cursor cursor) throws Exception;
    }

    /**
     * A statement could not be executed (the batch was rolled back).
     */
    public static class DALException extends Exception {
        public DALException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * @param dbName    file name of the database (R.string.db_name)
     * @param logWrites log each write statement (its verb and table, never its values)
     */
    public DAOGestor(Context context, String dbName, boolean logWrites) {
        this.context = context;
        this.dbName = dbName;
        this.logWrites = logWrites;
    }

    public Context getContext() {
        return context;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Runs the query and passes each row to the listener, in order. The result slot is cleared
     * first, so a query without rows leaves getObject() null rather than a value of an earlier
     * query. Errors (bad SQL, a listener throwing) are logged and end the reading; they are not
     * thrown.
     */
    public void getSQLQuery(String sql, RowListener listener) {
        // Listeners usually store their result through setObject, so the slot is reset before the
        // rows arrive.
        setObject(null);
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // getPosition gives the 0-based row index that is passed as rowId.
                listener.setRow(cursor.getPosition(), cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSQLQuery: " + e.getMessage() + " [" + sql + "]");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * True when the query returns at least one row; false when it returns none or fails.
     */
    public boolean getExist(String sql) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, null);
            // Only whether a first row exists matters. The cursor is closed without being read
            // further.
            return cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "getExist: " + e.getMessage() + " [" + sql + "]");
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Executes one statement that returns no rows (INSERT, UPDATE, DELETE, DDL).
     *
     * @return true when executed; false for an empty statement
     * @throws DALException when SQLite rejects the statement
     */
    public boolean executeSQLQuery(String sql) throws DALException {
        // A null or blank statement is rejected without opening the database.
        if (sql == null || sql.trim().isEmpty()) {
            return false;
        }
        try {
            getDatabase().execSQL(sql);
            // A statement is logged only after execSQL returns, so a failing one is never logged
            // as OK.
            logWrite(sql);
            return true;
        } catch (Exception e) {
            // Only describe's short form of the statement goes to the error log, not the full
            // text.
            Log.e(TAG, "executeSQLQuery: " + e.getMessage() + " [" + describe(sql) + "]");
            throw new DALException(e.getMessage(), e);
        }
    }

    /**
     * Executes the statements in order in one transaction: either all of them are applied or, when
     * one fails, none. A null or empty list changes nothing and returns true.
     *
     * @throws DALException when a statement fails; the transaction is rolled back
     */
    public boolean executeSQLBatch(List<String> sqlList) throws DALException {
        if (sqlList == null || sqlList.isEmpty()) {
            return true;
        }
        SQLiteDatabase db;
        try {
            // The database is opened before beginTransaction, so an open failure never leads to
            // endTransaction without a matching begin.
            db = getDatabase();
        } catch (Exception e) {
            throw new DALException(e.getMessage(), e);
        }
        String current = null;
        db.beginTransaction();
        try {
            for (String sql : sqlList) {
                // current is set before the blank check, so the error log names the statement that
                // was running when the failure happened.
                current = sql;
                if (sql == null || sql.trim().isEmpty())
                    continue;
                db.execSQL(sql);
                logWrite(sql);
            }
            // This is reached only after every statement has run. endTransaction in the finally
            // block then commits, while on any exception it rolls the batch back.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "executeSQLBatch: " + e.getMessage() + " [" + describe(current) + "]");
            throw new DALException(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    private SQLiteDatabase getDatabase() {
        // The application context is preferred because the cached helper outlives the caller, and
        // holding an Activity here would keep it alive.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = appContext.getDatabasePath(dbName).getAbsolutePath();
        SchemaHelper helper;
        synchronized (HELPERS) {
            helper = HELPERS.get(path);
            if (helper == null) {
                // If reading the schema throws, nothing is put in the map, so the next call tries
                // again. In getSQLQuery and getExist that error is only logged; in the execute
                // methods it becomes a DALException.
                helper = new SchemaHelper(appContext, dbName);
                HELPERS.put(path, helper);
            }
        }
        // getWritableDatabase opens the file the first time and returns the same connection on
        // later calls.
        return helper.getWritableDatabase();
    }

    private void logWrite(String sql) {
        if (logWrites)
            Log.d(TAG, "SQL OK: " + describe(sql));
    }

    /**
     * The statement's first words (verb and table), without the values it may carry.
     */
    private static String describe(String sql) {
        if (sql == null)
            return "";
        // Up to three words are kept. "INSERT INTO TRParametro VALUES (...)" becomes "INSERT INTO
        // TRParametro", and "DELETE FROM TRParametro WHERE ..." becomes "DELETE FROM TRParametro".
        String[] words = sql.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length && i < 3; i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(words[i]);
        }
        return sb.toString();
    }

    /**
     * Open helper whose schema and version come from res/xml/tables.xml.
     */
    private static class SchemaHelper extends SQLiteOpenHelper {
        private final List<String[]> tables;

        SchemaHelper(Context context, String dbName) {
            // Chaining through this(...) lets readSchema run before super(), which needs the
            // version read from the XML.
            this(context, dbName, readSchema(context));
        }

        private SchemaHelper(Context context, String dbName, Schema schema) {
            super(context, dbName, null, schema.version);
            this.tables = schema.tables;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createMissingTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading only adds the tables that are missing. Existing tables are never altered
            // or dropped, so a column change in the XML does not reach a table that already
            // exists.
            createMissingTables(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // A read-only connection cannot run CREATE TABLE, so the check is skipped there.
            if (!db.isReadOnly())
                createMissingTables(db);
        }

        private void createMissingTables(SQLiteDatabase db) {
            // Tables are created in the order they appear in the XML, so a table that depends on
            // another has to be listed after it.
            for (String[] table : tables) {
                if (!tableExists(db, table[0])) {
                    Log.i(TAG, "CREATE TABLE " + table[0]);
                    db.execSQL(table[1]);
                }
            }
        }

        private static boolean tableExists(SQLiteDatabase db, String name) {
            // SQLite table names are case-insensitive, so NOCASE stops "trparametro" in the XML
            // from looking missing when "TRParametro" exists. The name is bound as a parameter,
            // not concatenated into the SQL.
            Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                    new String[]{name});
            try {
                return cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }

        private static Schema readSchema(Context context) {
            Schema schema = new Schema();
            XmlResourceParser parser = context.getResources().getXml(R.xml.tables);
            try {
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("database".equals(parser.getName())) {
                            // Without a version attribute, or when it cannot be read as an
                            // integer, the version is 1.
                            schema.version = parser.getAttributeIntValue(null, "version", 1);
                        } else if ("table".equals(parser.getName())) {
                            String name = parser.getAttributeValue(null, "name");
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, and the next() call below moves past it.
                            String sql = parser.nextText().trim();
                            // A table element with no name or with empty SQL is skipped instead of
                            // failing.
                            if (name != null && !sql.isEmpty())
                                schema.tables.add(new String[]{name, sql});
                        }
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // Any read or parse error becomes an unchecked exception. Because this runs inside
                // the SchemaHelper constructor, it reaches the caller of getDatabase.
                throw new IllegalStateException("res/xml/tables.xml cannot be read", e);
            } finally {
                parser.close();
            }
            return schema;
        }
    }

    /**
     * Holds what readSchema collected: the version and (name, CREATE statement) pairs in file
     * order.
     */
    private static class Schema {
        int version = 1;
        final List<String[]> tables = new ArrayList<>();
    }
}
