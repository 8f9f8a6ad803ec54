/*
 * Keeps one best score per difficulty in a SQLite table, seeded with rows for "Easy", "Medium" and
 * "Hard" at zero. Callers read with getScore and overwrite with updateScore, keyed by that
 * difficulty string. Each call opens the database and closes the helper afterwards, so callers can
 * create a short-lived instance per use.
 */
package games.vaca.multiplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBScore extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "DBScorenya";
    private static final String TABLE_SCORE = "tblScore";
    private static final String KEY_ID = "id";
    private static final String KEY_JENIS = "jenis";
    private static final String KEY_SCORE = "score";

    private SQLiteDatabase dbase;

    public DBScore(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }



    /**
     * Runs only when the database file is first created. The three seeded rows are what
     * updateScore later changes, because it only updates and never inserts, so a key not seeded
     * here is never stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.dbase=db;
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_SCORE+" ( "+KEY_ID
                +" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_JENIS+" TEXT, "
                +KEY_SCORE+" INTEGER)";
        db.execSQL(CREATE_TABLE);
        db.execSQL("INSERT INTO tblScore(id, jenis, score) values(1, 'Easy', 0)");
        db.execSQL("INSERT INTO tblScore(id, jenis, score) values(2, 'Medium', 0)");
        db.execSQL("INSERT INTO tblScore(id, jenis, score) values(3, 'Hard', 0)");
    }

    /**
     * Any version change drops the table, so every saved best score resets to zero in the
     * recreated rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SCORE);
        onCreate(db);
    }



    /**
     * Returns 0 when no row matches, which looks the same as a seeded score.
     */
    public int getScore(String jenis){
        String selectQuery = "Select "+KEY_SCORE+" from "+TABLE_SCORE+" where "+KEY_JENIS+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,new String[]{jenis});
        int bestscore = 0;
        if(cursor.moveToFirst()){
            bestscore = (cursor.getInt(cursor.getColumnIndex(KEY_SCORE)));
        }
        cursor.close();
        this.close();
        return bestscore;
    }

    public void updateScore (String jenis, long score) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SCORE,score);
        database.update(TABLE_SCORE, values, KEY_JENIS+" = ?",new String[]{jenis});
        this.close();
    }

}
