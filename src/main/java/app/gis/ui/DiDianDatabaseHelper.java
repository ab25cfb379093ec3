/*
 * Creates and upgrades the SQLite database file "didian.db", which holds three tables: mqttuser
 * and mqttall, which have identical user columns, and chathistory, which stores typed messages.
 * SQLiteOpenHelper calls onCreate the first time the file is opened, and calls onUpgrade when the
 * version passed to super is raised above the stored one.
 */
package app.gis.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public final class DiDianDatabaseHelper extends SQLiteOpenHelper {
    public final Context context;

    public DiDianDatabaseHelper(Context context) {
        // The 1 is the schema version; raising it makes the next open run onUpgrade.
        super(context, "didian.db", (SQLiteDatabase.CursorFactory) null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String createTableSQL = "CREATE TABLE mqttuser" +
                " (id  integer PRIMARY KEY Autoincrement ,userId text ,nickName text ,notes text ,userHeadUrl text ,statusCode integer,isFriend integer,time text )";
        db.execSQL(createTableSQL);
        createTableSQL = "CREATE TABLE mqttall" +
                " (id  integer PRIMARY KEY Autoincrement ,userId text ,nickName text ,notes text ,userHeadUrl text ,statusCode integer,isFriend integer,time text )";
        db.execSQL(createTableSQL);
        createTableSQL = "CREATE TABLE chathistory" +
                " (id  integer PRIMARY KEY Autoincrement ,msgType text ,userId text ,nickName text ,notes text ,data text ,dataNotes text ,time text )";
        db.execSQL(createTableSQL);
        Toast.makeText(this.context, "数据库创建成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data. All three tables are dropped and then rebuilt by onCreate,
        // whose plain CREATE TABLE statements would fail if the old tables still existed.
        String dropTableSQL = "DROP TABLE IF EXISTS mqttuser";
        db.execSQL(dropTableSQL);
        dropTableSQL = "DROP TABLE IF EXISTS mqttall";
        db.execSQL(dropTableSQL);
        dropTableSQL = "DROP TABLE IF EXISTS chathistory";
        db.execSQL(dropTableSQL);
        this.onCreate(db);
    }
}
