/*
 * Creates the app's SQLite tables from TABLES, each entry a table name followed by its column
 * list. On upgrade it drops every listed table by name and recreates them, so stored rows do not
 * survive a version change.
 */
package com.ralridex.cd99dna.android.chy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: chat conversations (chatmessages, one row per UserId+ToUserId) and their
 * messages (chatmessageslist), friends (getallfriend), friend requests (getaddfriendlist), patrol
 * records kept while offline (patrolinfo, patrolrecord) and pushed messages (messagelist).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String NAME = "cd99dna.db";
	/**
	 * Raising this triggers onUpgrade, which discards all local data in these tables.
	 */
	private static final int VERSION = 1;
	/**
	 * Every column is text except MessageCount, ItemType and Length.
	 */
	private static final String[] TABLES = {
			"chatmessages(UserId text, ToUserId text, UserName text, ImgUrl text, Content text, Type text,"
					+ " CreateTime text, MsgType text, ResponseUrl text, isShow text, MessageCount integer, MessageId text)",
			"chatmessageslist(UserId text, ToUserId text, UserName text, ImgUrl text, Content text, Type text,"
					+ " CreateTime text, MsgType text, ResponseUrl text, isComing text, ItemType integer, MessageId text,"
					+ " Status text, Length integer)",
			"getallfriend(UserId text, ToUserId text, UserName text, Logo text, ImgUrl text, CreateTime text)",
			"getaddfriendlist(UserId text, ToUserId text, UserName text, ImgUrl text, Content text, Type text,"
					+ " CreateTime text, MsgType text, Status text)",
			"patrolinfo(icsn text, userid text, type text, date text, gps text)",
			"patrolrecord(patrolname text, plandate text, patroldate text)",
			"messagelist(action text, messageid text, title text, content text, time text)"};

	public DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// "if not exists" lets onCreate run again from onUpgrade, or over an existing table,
			// without error.
			db.execSQL("create table if not exists " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			// The name is the text before the first '(', e.g. "patrolrecord" from its entry.
			db.execSQL("drop table if exists " + table.substring(0, table.indexOf('(')));
		}
		onCreate(db);
	}
}
