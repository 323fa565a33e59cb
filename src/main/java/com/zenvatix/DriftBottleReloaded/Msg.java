/*
 * Holds one stored message row with plain getters and setters; every field starts as 0 or an empty
 * string. The KEY constants name the Intent and Bundle extras that InboxActivity uses to pass ids
 * to other screens, and getSystemDate gives the current time in the same seconds unit that the
 * date fields use.
 */
package com.zenvatix.DriftBottleReloaded;

public class Msg {
	/**
	 * KEY_MSG_ID carries dbid to ReadMsgActivity; KEY_MSG_RUID and KEY_MSG_RMSGID carry dbexp1 and
	 * dbid to WriteMsgActivity.
	 */
	public static final String KEY_MSG_ID="msgID";
	public static final String KEY_MSG_FROM="msgFrom";
	public static final String KEY_MSG_DATE="msgDate";
	public static final String KEY_MSG_CONTENT="msgContent";
	public static final String KEY_MSG_RMSGID="msgDbexp2";
	public static final String KEY_MSG_RUID="msgDbexp1";
	private int dbid=0;				//主键
	private int dbstate=0;			//预留，暂时无用
	/**
	 * The inbox adapter uses this as a country code to build a Locale.
	 */
	private String dbfrom="";
	private int dbpaper=0;			//信纸id
	private int dbshape=0;			//信封id
	private String dbmsg="";		//消息正文
	/**
	 * Stored in seconds; MsgListAdapter multiplies by 1000 before building a Date.
	 */
	private long dbdates=0;			//发送日期
	private long dbdater=0;			//已读日期
	private int dbexp1=0;			//收件箱：回复用户的id；草稿箱：同服务器相应的id
	private int dbexp2=0;			//收件箱：回复消息的msgid；草稿箱：预留
	private String dbexp3="";		//预留
	private String dbexp4="";		//预留
	
	/**
	 * Integer division truncates, so 12,345 ms gives 12 seconds.
	 */
	public static long getSystemDate() {
		return System.currentTimeMillis()/1000;
    }
	
	public int getDbid() {
		return dbid;
	}
	public void setDbid(int dbid) {
		this.dbid = dbid;
	}
	public int getDbstate() {
		return dbstate;
	}
	public void setDbstate(int dbstate) {
		this.dbstate = dbstate;
	}
	public String getDbfrom() {
		return dbfrom;
	}
	public void setDbfrom(String dbfrom) {
		this.dbfrom = dbfrom;
	}
	public int getDbpaper() {
		return dbpaper;
	}
	public void setDbpaper(int dbpaper) {
		this.dbpaper = dbpaper;
	}
	public int getDbshape() {
		return dbshape;
	}
	public void setDbshape(int dbshape) {
		this.dbshape = dbshape;
	}
	public String getDbmsg() {
		return dbmsg;
	}
	public void setDbmsg(String dbmsg) {
		this.dbmsg = dbmsg;
	}
	public long getDbdates() {
		return dbdates;
	}
	public void setDbdates(long dbdates) {
		this.dbdates = dbdates;
	}
	public long getDbdater() {
		return dbdater;
	}
	public void setDbdater(long dbdater) {
		this.dbdater = dbdater;
	}
	public int getDbexp1() {
		return dbexp1;
	}
	public void setDbexp1(int dbexp1) {
		this.dbexp1 = dbexp1;
	}
	public int getDbexp2() {
		return dbexp2;
	}
	public void setDbexp2(int dbexp2) {
		this.dbexp2 = dbexp2;
	}
	public String getDbexp3() {
		return dbexp3;
	}
	public void setDbexp3(String dbexp3) {
		this.dbexp3 = dbexp3;
	}
	public String getDbexp4() {
		return dbexp4;
	}
	public void setDbexp4(String dbexp4) {
		this.dbexp4 = dbexp4;
	}
	
}
