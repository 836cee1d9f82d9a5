/*
 * SQLite helper over a single trackers table, with one row per recorded state of a tracker code:
 * device imei, state, description, a millisecond time and a date text. Each query method opens the
 * database, runs one statement and closes it, so callers can create a fresh helper per call.
 * getDesc, getFecha, getEstado, getLastDate and getLastEstado order by fecha descending and read
 * result.get(0), so they need at least one matching row. The public result field holds the vector
 * built by the most recent query.
 */
package com.example.proyecto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

public class TrackerSQLite extends SQLiteOpenHelper {

	public Vector <String> result;	
	
	public TrackerSQLite(Context context) {
		// Database file "trackers" at schema version 1.
		super(context, "trackers", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// fecha holds the milliseconds passed to guardarTracker and orders rows; fecha_mod holds a
		// date as text.
		db.execSQL("CREATE TABLE trackers (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"fecha LONG, " +
				"imei TEXT," +
				"tracker TEXT, " +
				"estado TEXT," +
				"desc TEXT, " +
				"fecha_mod TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version stays at 1, so this only logs.
		Log.d("PROYECTO","PASA POR ONUPGRADE");
	}

	public void guardarTracker(long fecha, String imei, String tracker, String estado, String fecha_mod, String desc){

		SQLiteDatabase db = getWritableDatabase();
		// Placeholders are bound in the order fecha, imei, tracker, estado, fecha_mod, desc, which
		// differs from the table's column order.
		db.execSQL("INSERT INTO trackers(fecha,imei,tracker,estado,fecha_mod,desc)VALUES ( ?, ?, ?, ?, ?, ?)",
				new Object[]{fecha, imei, String.valueOf(tracker), String.valueOf(estado), String.valueOf(fecha_mod), String.valueOf(desc)});
		Log.d("PROYECTO","QUERY=INSERT INTO trackers(fecha,imei,tracker,estado,fecha_mod,desc)VALUES ( "+fecha+", "+imei+", '"+tracker+"', '"+estado+"', '"+fecha_mod+"', '"+desc+"')");
		// After this close, each write opens the database again through getWritableDatabase.
		db.close();
	} 

	public void deleteTracker(String tracker){

		SQLiteDatabase db = getWritableDatabase();

		// This quoted string is built only for the log; the delete below binds the code as a
		// parameter.
		String query="DELETE from trackers WHERE tracker='"+tracker+"'";
		Log.d("PROYECTO","BORRAR TRACKER="+query);
		
		// Removes every row with this code, whatever its imei.
		db.execSQL("DELETE from trackers  WHERE tracker=?", new Object[]{String.valueOf(tracker)});
		db.close();
	} 
	
	public String getElements(String tracker){
		result=new Vector<String>();
		
		SQLiteDatabase db = getReadableDatabase();
		// count(*) returns exactly one row, so result.get(0) is the count as text.
		Cursor cursor = db.rawQuery("SELECT count(*) FROM trackers where tracker=? ",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(0,cursor.getString(0));
		}
		cursor.close();
		db.close();		
		return result.get(0);
	}

	public String checkLine(String date,String info){
		result=new Vector<String>();		
		
		SQLiteDatabase db = getReadableDatabase();
		// Returns the count as text; "0" means no row has this state and date pair.
		Cursor cursor = db.rawQuery("SELECT count(*) FROM trackers where estado=? and fecha_mod=? ",
				new String[]{String.valueOf(info), String.valueOf(date)});
		while(cursor.moveToNext()){			
			result.add(0,cursor.getString(0));
		}
		cursor.close();
		db.close();		
		return result.get(0);
	}	
	public Vector <String> listaTracker(String tracker){
		result=new Vector<String>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM trackers "+
				"where tracker=? ORDER BY fecha",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){			
			// Each entry is "_id fecha", e.g. "7 123456", oldest first.
			result.add(cursor.getInt(0)+" "+cursor.getString(1));
		}
		cursor.close();
		db.close();		
		return result;
	}

	public String getLastDate(String tracker){
		result=new Vector<String>();

		SQLiteDatabase db = getReadableDatabase();
		// LIMIT 0,1 keeps one row from offset 0: the newest by fecha.
		Cursor cursor = db.rawQuery("SELECT fecha_mod FROM trackers where tracker=? ORDER BY fecha desc LIMIT 0,1",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();		
		return result.get(0);
	} 

	public String getLastEstado(String tracker){
		result=new Vector<String>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT estado FROM trackers where tracker=? ORDER BY fecha desc LIMIT 0,1",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();		
		return result.get(0);
	}  
	
	public Vector <String> getTrackers(String imei){
		result=new Vector <String>();
		
		SQLiteDatabase db = getReadableDatabase();
		// Each code for the device appears once; with none the vector is empty, and Tab1 then
		// switches to its alternate layout.
		Cursor cursor = db.rawQuery("SELECT distinct tracker FROM trackers where imei=? ORDER BY fecha",new String[]{String.valueOf(imei)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		
		return result;
	}
	
	
	public String getDesc(String tracker){
		result=new Vector<String>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT desc FROM trackers where tracker=? ORDER BY fecha desc LIMIT 0,1",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();		
		Log.d("PROYECTO","[getDesc]RETURN="+result.get(0));
		
		return result.get(0);
	}
	
	

	public String getFecha(String tracker){
		result=new Vector<String>();
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT fecha_mod FROM trackers where tracker=? ORDER BY fecha desc LIMIT 0,1 ",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		
		return result.get(0);
	}
	
	public String getEstado(String tracker){
		result=new Vector<String>();
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT estado FROM trackers where tracker=? ORDER BY fecha desc LIMIT 0,1 ",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		
		return result.get(0);
	}	
	
	public boolean isInside(String tracker){
		result=new Vector<String>();
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT count(*) FROM trackers where tracker=?",new String[]{String.valueOf(tracker)});
		while(cursor.moveToNext()){
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		
		// E.g. a count of "2" gives true and "0" gives false; the match is on the code alone,
		// across devices.
		return Integer.parseInt(result.get(0))>0;
	}	
	
	public void query(String q){

		SQLiteDatabase db = getWritableDatabase();
		// Runs q as given, with no bound arguments and no result rows returned.
		db.execSQL(q);
		db.close();

	} 

}
