/*
 * Keeps a local SQLite table of clearance entries, each holding an hawb number, a barcode, a
 * received date-time and an upload status. Callers add rows with insert_number, set the status by
 * ID with update, delete by ID, by filter or all at once, and read rows back as NumberResponse
 * objects through get_numbers. The table is created by onCreate the first time any method opens
 * the database.
 */
package storage.femtosoft.com.storageapp.Retrofit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import storage.femtosoft.com.storageapp.Responses.NumberResponse;

public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * The name argument is ignored, and the file is always warehouse.db.
     */
    public SqliteHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "warehouse.db", factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // BARCODE_NO is UNIQUE, so inserting the same barcode twice fails with a constraint error.
        // AUTOINCREMENT keeps IDs from being reused after rows are deleted.
        String createTable="CREATE TABLE CLEARANCE_ENTRY (ID INTEGER PRIMARY KEY AUTOINCREMENT,HAWB_NO TEXT,BARCODE_NO TEXT UNIQUE,RECEIVED_DATE DATETIME,UPLOAD_STATUS NUMBER)";

        db.execSQL(createTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS CLEARANCE_ENTRY");
        onCreate(db);
    }

    public void update(String rid)
    {
        SQLiteDatabase wdb = getWritableDatabase();

        // UPLOAD_STATUS has numeric affinity, so the text '1' is stored as the integer 1 and
        // getString reads it back as "1".
        wdb.execSQL("UPDATE CLEARANCE_ENTRY SET UPLOAD_STATUS='1' WHERE ID=?", new Object[]{rid});

    }

    public void delete_row(String rid)
    {
        SQLiteDatabase wdb = getWritableDatabase();

        wdb.execSQL("DELETE FROM CLEARANCE_ENTRY WHERE ID=?", new Object[]{rid});

    }

    public void delete_all()
    {
        SQLiteDatabase wdb = getWritableDatabase();

        wdb.execSQL("DELETE FROM CLEARANCE_ENTRY");

    }

    public void delete(String mawb,String barcode)
    {
        SQLiteDatabase wdb = getWritableDatabase();

        // ID!='' is true for every row and only gives the optional AND clauses something to join
        // onto. For example, mawb "A1" with an empty barcode gives "... WHERE ID!='' AND
        // HAWB_NO=?" with args [A1].
        String  Deletequery="DELETE FROM CLEARANCE_ENTRY WHERE ID!=''";
        List<String> args = new ArrayList<String>();
        if(mawb!=null && !mawb.isEmpty())
        {
            Deletequery+=" AND HAWB_NO=?";
            args.add(mawb);
        }
        if(barcode!=null && !barcode.isEmpty())
        {
            Deletequery+=" AND BARCODE_NO=?";
            args.add(barcode);
        }

        Log.e("delete query ",Deletequery);

        // With no filter given nothing is deleted, so a call with two empty arguments cannot wipe
        // the table.
        if(!args.isEmpty())
        {
            wdb.execSQL(Deletequery, args.toArray());
        }

    }

    public void insert_number(String no,String barcode,String date_time,String status)
    {
        ContentValues values = new ContentValues();

        values.put("HAWB_NO", no);
        values.put("BARCODE_NO",barcode);
        values.put("RECEIVED_DATE",date_time);
        values.put("UPLOAD_STATUS",status);

        try
        {
            SQLiteDatabase wdb = getWritableDatabase();
            // A duplicate barcode makes this throw SQLiteConstraintException, which the catch
            // below passes on to the caller unchanged.
            wdb.insertOrThrow("CLEARANCE_ENTRY", "", values);


        }

        catch (SQLiteConstraintException e)
        {
            throw e;
        }
    }

    public List<NumberResponse> get_numbers(String filter_mawb,String filter_bar,String filter_status)
    {

        List<NumberResponse> data = new ArrayList<NumberResponse>();

        // The same always-true base clause is used here. Null or empty filters are skipped, so a
        // call with no filters returns every row.
        String selectQuery = "SELECT * FROM CLEARANCE_ENTRY where ID!=''";
        List<String> args = new ArrayList<String>();

        if(filter_mawb!=null && !filter_mawb.isEmpty())
        {
            selectQuery+="AND HAWB_NO=?";
            args.add(filter_mawb);
        }
        if(filter_bar!=null && !filter_bar.isEmpty())
        {
            selectQuery+="AND BARCODE_NO=?";
            args.add(filter_bar);
        }
        if(filter_status!=null && !filter_status.isEmpty())
        {
            selectQuery+="AND UPLOAD_STATUS=?";
            args.add(filter_status);
        }

        Log.e("sql get ",selectQuery);

        SQLiteDatabase rdb = getReadableDatabase();
        Cursor cursor = rdb.rawQuery(selectQuery, args.toArray(new String[0]));

        while(cursor.moveToNext()) {

            NumberResponse dataModel = new NumberResponse();

            // Columns are looked up by name, so their order in the table does not matter, and
            // every value, ID and status included, is read as a String.
            String dat_id = cursor.getString(cursor.getColumnIndexOrThrow("ID"));
            String dat_number = cursor.getString(cursor.getColumnIndexOrThrow("HAWB_NO"));
            String dat_date_time = cursor.getString(cursor.getColumnIndexOrThrow("RECEIVED_DATE"));
            String barcodeno= cursor.getString(cursor.getColumnIndexOrThrow("BARCODE_NO"));
            String dat_status = cursor.getString(cursor.getColumnIndexOrThrow("UPLOAD_STATUS"));

            dataModel.setId(dat_id);
            dataModel.setNumber(dat_number);
            dataModel.setBarcode_no(barcodeno);
            dataModel.setDate(dat_date_time);
            dataModel.setStatus(dat_status);


            data.add(dataModel);
        }
        cursor.close();

        // When no row matches, the list is empty rather than null.
        return data;
    }
}
