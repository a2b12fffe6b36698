/*
 * Stores key/value strings in one SQLite table, DES-encrypting both key and value with a fixed key
 * before writing. Lookups therefore compare the encrypted form of the key. One shared instance
 * comes from getInstance, and its methods are synchronized on that instance. saveData picks insert
 * or update by querying first.
 */
package cn.midedor.sdk.v20.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.midedor.core.encrypt.SecurityUtil;
import cn.midedor.core.utils.MLog;

public class UserDataDBHelper extends SQLiteOpenHelper {

	private static UserDataDBHelper instance;
	private static final Integer dbVersion = 1;
	
	//获得唯一实例
	public static synchronized UserDataDBHelper getInstance(Context context) {
		if(instance == null) {
			instance = new UserDataDBHelper(context, "xt_data.db", null, dbVersion);
		}
		return instance;
	}
	
	/**
	 * Nothing makes key unique, so several rows may share one key.
	 */
	private String createTableSql = "create table user_data(id integer primary key  autoincrement not null ,key varchar(32) not null,value text)";
	
	private UserDataDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		MLog.e("DBHelper DBHelper()");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		MLog.e("DBHelper onCreate()");
		db.execSQL(createTableSql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE user_data ADD COLUMN other TEXT");
	}

	
	//插入数据
	public synchronized void insert(String key, String value) {
		
		key = SecurityUtil.encryptDes(key, "YOUR_SECRET_KEY".getBytes());
		value = SecurityUtil.encryptDes(value, "YOUR_SECRET_KEY".getBytes());
		
		SQLiteDatabase db = instance.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.insert("user_data", null, values);
	}
	
	//根据key查询
	public synchronized String query(String key) {
		
		key = SecurityUtil.encryptDes(key, "YOUR_SECRET_KEY".getBytes());
		String value = "";
		
		SQLiteDatabase db = getReadableDatabase();
		// When no row matches, "" is returned; when several rows match, the loop keeps the last
		// value it decrypts.
		Cursor cursor = db.query("user_data", new String[]{"value"}, "key=?", new String[]{key}, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
	    		String encryptedValue = cursor.getString(cursor.getColumnIndex("value"));
	    		value = SecurityUtil.decryptDes(encryptedValue, "YOUR_SECRET_KEY".getBytes());
	    	}
			cursor.close();
		}
		
		return value;
	}
	
	//更新
	public synchronized void update(String key, String value) {
		key = SecurityUtil.encryptDes(key, "YOUR_SECRET_KEY".getBytes());
		value = SecurityUtil.encryptDes(value, "YOUR_SECRET_KEY".getBytes());
		SQLiteDatabase db = instance.getWritableDatabase();
		String whereClause = "key = ?";
		String[] whereArgs = {key};
		ContentValues values = new ContentValues();
		values.put("value", value);
		db.update("user_data", values, whereClause, whereArgs);
	}
	
	//存储信息，如果有key则更新，如果没有则插入
	public synchronized void saveData(String key, String value) {
		String data = query(key);
		// A stored value that decrypts to "" counts as missing, so another row is inserted instead
		// of updating the existing one.
		if(data.isEmpty()) {
			insert(key, value);
		}else {
			update(key, value);
		}
	}
	
	//删除
	public synchronized void delete(String key) {
		key = SecurityUtil.encryptDes(key, "YOUR_SECRET_KEY".getBytes());
		SQLiteDatabase db = instance.getWritableDatabase();
		String whereClause = "key = ?";
		String[] whereArgs = {key};
		db.delete("user_data", whereClause, whereArgs);
	}

}
