package com.ixmetra.highspeedgo.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.UploadMessage;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The app's message store: road/task messages (INTERRUPEDMESSAGE), the user's uploads (UPLOADMESSAGE)
 * and completions that arrived before their message (COMPLETEMESSAGE). Lists are read a page at a
 * time (pages count from 1) and are null when there is nothing to read.
 */
public class CacheManager extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "highspeedgo.db";
	private static final int DATABASE_VERSION = 1;

	public CacheManager() {
		super(MobileApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE INTERRUPEDMESSAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, FINT_ID INTEGER,"
				+ " FINT_DATA_TYPE INTEGER, FSTR_ROAD_NUMBER TEXT, FINT_EVENT_TYPE INTEGER, FSTR_SEND_CONTENT TEXT,"
				+ " FINT_START_NUM INTEGER, FINT_END_NUM INTEGER, FDT_DETECTION_TIME TEXT, FINT_LONGITUDE REAL,"
				+ " FINT_LATITUDE REAL, FINT_CONFIRM_STATUS INTEGER, FSTR_COMPLETE_TIME TEXT,"
				+ " FSTR_RECEIVE_DATE TEXT, FDT_PLAN_TIME TEXT)");
		db.execSQL("CREATE TABLE UPLOADMESSAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, FSTR_UPLOAD_DATE TEXT,"
				+ " FINT_MESSAGE_TYPE INTEGER, FSTR_MESSAGE_CONTENT TEXT, FSTR_MESSAGE_PATH TEXT,"
				+ " FINT_UPLOAD_STATE INTEGER)");
		db.execSQL("CREATE TABLE COMPLETEMESSAGE (FINT_ID INTEGER PRIMARY KEY, FINT_CONFIRM_STATUS INTEGER,"
				+ " FSTR_COMPLETETIME TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores a received message, stamped with the time of receipt; unconfirmed unless it says otherwise. */
	public void saveMessage(InterruptMessage message) {
		ContentValues values = new ContentValues();
		values.put("FINT_ID", message.getFintId());
		values.put("FINT_DATA_TYPE", message.getFintDataType());
		values.put("FSTR_ROAD_NUMBER", message.getFstrRoadNumber());
		values.put("FINT_EVENT_TYPE", message.getFintEventType());
		values.put("FSTR_SEND_CONTENT", message.getFstrSendContent());
		values.put("FINT_START_NUM", message.getFintStartNum());
		values.put("FINT_END_NUM", message.getFintEndNum());
		values.put("FDT_DETECTION_TIME", message.getFdtDetectionTime());
		values.put("FINT_LONGITUDE", message.getFintLongitude());
		values.put("FINT_LATITUDE", message.getFintLatitude());
		values.put("FINT_CONFIRM_STATUS", message.getFintConfirmStatus() == null ? 0 : message.getFintConfirmStatus());
		values.put("FSTR_COMPLETE_TIME", message.getFstrCompleteTime());
		values.put("FSTR_RECEIVE_DATE", AppUtils.formatDateTime(System.currentTimeMillis()));
		values.put("FDT_PLAN_TIME", message.getFdtPlanTime());
		getWritableDatabase().insert("INTERRUPEDMESSAGE", null, values);
	}

	/** Stores one of the user's uploads, stamped with the current time. */
	public void saveMessage(int type, String content, String path, int state) {
		ContentValues values = new ContentValues();
		values.put("FSTR_UPLOAD_DATE", AppUtils.formatDateTime(System.currentTimeMillis()));
		values.put("FINT_MESSAGE_TYPE", type);
		values.put("FSTR_MESSAGE_CONTENT", content);
		values.put("FSTR_MESSAGE_PATH", path);
		values.put("FINT_UPLOAD_STATE", state);
		getWritableDatabase().insert("UPLOADMESSAGE", null, values);
	}

	public int getCount(String table) {
		return count("SELECT COUNT(*) FROM " + table);
	}

	public int getMessageCount(int type) {
		return count("SELECT COUNT(*) FROM INTERRUPEDMESSAGE WHERE FINT_EVENT_TYPE = ?", String.valueOf(type));
	}

	public int getCountByRoad(String road) {
		return count("SELECT COUNT(*) FROM INTERRUPEDMESSAGE WHERE FSTR_ROAD_NUMBER = ?", road);
	}

	public int getCountByRoad(int type, String road) {
		return count("SELECT COUNT(*) FROM INTERRUPEDMESSAGE WHERE FINT_EVENT_TYPE = ? AND FSTR_ROAD_NUMBER = ?",
				String.valueOf(type), road);
	}

	/** Messages of all types, newest first. */
	public ArrayList<InterruptMessage> getMessages(int page, int size) {
		return queryInterrupts(null, null, page, size);
	}

	public ArrayList<InterruptMessage> getMessages(int type, int page, int size) {
		return queryInterrupts("FINT_EVENT_TYPE = ?", new String[] { String.valueOf(type) }, page, size);
	}

	public ArrayList<InterruptMessage> getMessagesByRoad(int page, int size, String road) {
		return queryInterrupts("FSTR_ROAD_NUMBER = ?", new String[] { road }, page, size);
	}

	public ArrayList<InterruptMessage> getMessagesByRoad(int type, int page, int size, String road) {
		return queryInterrupts("FINT_EVENT_TYPE = ? AND FSTR_ROAD_NUMBER = ?",
				new String[] { String.valueOf(type), road }, page, size);
	}

	/** Every message of one type, oldest first. */
	public ArrayList<InterruptMessage> getMessagesByType(int type) {
		Cursor cursor = getReadableDatabase().query("INTERRUPEDMESSAGE", null, "FINT_EVENT_TYPE = ?",
				new String[] { String.valueOf(type) }, null, null, "_id ASC");
		return readInterrupts(cursor);
	}

	public void clearTable(String table) {
		getWritableDatabase().delete(table, null, null);
	}

	/** One page of uploads: page 1 holds the newest, each page in the order they were sent. */
	public ArrayList<UploadMessage> queryMessages(int page, int size) {
		Cursor cursor = getReadableDatabase().query("UPLOADMESSAGE", null, null, null, null, null, "_id DESC",
				((page - 1) * size) + "," + size);
		ArrayList<UploadMessage> messages = new ArrayList<UploadMessage>();
		while (cursor.moveToNext()) {
			messages.add(new UploadMessage(cursor.getString(cursor.getColumnIndex("FSTR_UPLOAD_DATE")),
					cursor.getInt(cursor.getColumnIndex("FINT_MESSAGE_TYPE")),
					cursor.getString(cursor.getColumnIndex("FSTR_MESSAGE_CONTENT")),
					cursor.getString(cursor.getColumnIndex("FSTR_MESSAGE_PATH")),
					cursor.getInt(cursor.getColumnIndex("FINT_UPLOAD_STATE"))));
		}
		cursor.close();
		Collections.reverse(messages);
		return messages.isEmpty() ? null : messages;
	}

	public void removeByPath(String path) {
		getWritableDatabase().delete("UPLOADMESSAGE", "FSTR_MESSAGE_PATH = ?", new String[] { path });
	}

	/** Marks a stored message completed; returns the number of messages changed (0: not received yet). */
	public int updateCompleteTime(int id, String completeTime) {
		ContentValues values = new ContentValues();
		values.put("FSTR_COMPLETE_TIME", completeTime);
		values.put("FINT_CONFIRM_STATUS", 1);
		return getWritableDatabase().update("INTERRUPEDMESSAGE", values, "FINT_ID = ?",
				new String[] { String.valueOf(id) });
	}

	/** Keeps a completion whose message has not arrived yet, to be applied later. */
	public void saveCompleteMessage(int id, int confirmStatus, String completeTime) {
		ContentValues values = new ContentValues();
		values.put("FINT_ID", id);
		values.put("FINT_CONFIRM_STATUS", confirmStatus);
		values.put("FSTR_COMPLETETIME", completeTime);
		getWritableDatabase().insertWithOnConflict("COMPLETEMESSAGE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The kept completions, as maps with the keys FINT_ID and FSTR_COMPLETETIME. */
	public ArrayList<HashMap<String, String>> getCompleteMessages() {
		Cursor cursor = getReadableDatabase().query("COMPLETEMESSAGE", null, null, null, null, null, null);
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("FINT_ID", cursor.getString(cursor.getColumnIndex("FINT_ID")));
			row.put("FSTR_COMPLETETIME", cursor.getString(cursor.getColumnIndex("FSTR_COMPLETETIME")));
			rows.add(row);
		}
		cursor.close();
		return rows.isEmpty() ? null : rows;
	}

	public void deleteCompleteMessage(String id) {
		getWritableDatabase().delete("COMPLETEMESSAGE", "FINT_ID = ?", new String[] { id });
	}

	private int count(String sql, String... args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	private ArrayList<InterruptMessage> queryInterrupts(String selection, String[] args, int page, int size) {
		Cursor cursor = getReadableDatabase().query("INTERRUPEDMESSAGE", null, selection, args, null, null,
				"_id DESC", ((page - 1) * size) + "," + size);
		return readInterrupts(cursor);
	}

	private ArrayList<InterruptMessage> readInterrupts(Cursor cursor) {
		ArrayList<InterruptMessage> messages = new ArrayList<InterruptMessage>();
		while (cursor.moveToNext()) {
			InterruptMessage message = new InterruptMessage(cursor.getInt(cursor.getColumnIndex("FINT_ID")),
					cursor.getString(cursor.getColumnIndex("FSTR_ROAD_NUMBER")),
					cursor.getInt(cursor.getColumnIndex("FINT_EVENT_TYPE")),
					cursor.getString(cursor.getColumnIndex("FSTR_SEND_CONTENT")),
					cursor.getInt(cursor.getColumnIndex("FINT_START_NUM")),
					cursor.getInt(cursor.getColumnIndex("FINT_END_NUM")),
					cursor.getString(cursor.getColumnIndex("FDT_DETECTION_TIME")),
					cursor.getDouble(cursor.getColumnIndex("FINT_LONGITUDE")),
					cursor.getDouble(cursor.getColumnIndex("FINT_LATITUDE")),
					cursor.getInt(cursor.getColumnIndex("FINT_CONFIRM_STATUS")),
					cursor.getString(cursor.getColumnIndex("FSTR_COMPLETE_TIME")),
					cursor.getString(cursor.getColumnIndex("FSTR_RECEIVE_DATE")),
					cursor.getString(cursor.getColumnIndex("FDT_PLAN_TIME")));
			message.setFintDataType(cursor.getInt(cursor.getColumnIndex("FINT_DATA_TYPE")));
			messages.add(message);
		}
		cursor.close();
		return messages.isEmpty() ? null : messages;
	}
}
