/*
 * Keeps one writable connection to the driftbottle table and maps its rows to and from Msg
 * objects. The dbstate column splits rows into groups: the sent methods use state 2, and the inbox
 * methods use state 3. States 1 and 4 are read only by the id and count lookups. The connection
 * opens in the constructor and must not be used after closeDB.
 */
package com.zenvatix.DriftBottleReloaded;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class DBManager {
    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context){
        helper = new DBHelper(context);
        // On first use this creates the table through DBHelper.onCreate.
        db = helper.getWritableDatabase();
    }

    public void closeDB(){
        db.close();
    }

    // dbid is left out so SQLite assigns the next AUTOINCREMENT id; any id already set on msg is
    // ignored.
    public void newMsg(Msg msg) {
        db.execSQL("INSERT INTO driftbottle(dbstate, dbfrom, dbpaper, dbshape, dbmsg, dbdates, dbdater, dbexp1, dbexp2, dbexp3, dbexp4) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{msg.getDbstate(), msg.getDbfrom(), msg.getDbpaper(), msg.getDbshape(), msg.getDbmsg(), msg.getDbdates(), msg.getDbdater(), msg.getDbexp1(), msg.getDbexp2(), msg.getDbexp3(), msg.getDbexp4()});
    }

    // Overwrites every column of the row whose dbid equals msg's id; if no row matches, nothing
    // changes.
    public void updateMsg(Msg msg){
        db.execSQL("update driftbottle set dbstate=?, dbfrom=?, dbpaper=?, dbshape=?, dbmsg=?, dbdates=?, dbdater=?, dbexp1=?, dbexp2=?, dbexp3=?, dbexp4=? where dbid=?",
                new Object[]{msg.getDbstate(), msg.getDbfrom(), msg.getDbpaper(), msg.getDbshape(), msg.getDbmsg(), msg.getDbdates(), msg.getDbdater(), msg.getDbexp1(), msg.getDbexp2(), msg.getDbexp3(), msg.getDbexp4(), msg.getDbid()});
    }

    public  void updateMsgState(int id, int state){
        db.execSQL("update driftbottle set dbstate=? where dbid=?", new Object[]{state, id});
    }

    public void delMsg(int id){
        db.execSQL("delete from driftbottle where dbid=?", new Object[]{id});
    }

    // Removes every state-3 row at once; the count and list methods for that state then return 0
    // and an empty list.
    public void delAllInboxMsg(){
        db.execSQL("delete from driftbottle where dbstate=?", new Object[]{3});
    }
    public void delAllSentMsg(){
        db.execSQL("delete from driftbottle where dbstate=?", new Object[]{2});
    }

    // Returns the highest dbid among state-1 rows, or 0 when there are none; AUTOINCREMENT ids
    // start at 1, so 0 cannot be a real id.
    public int getLastNewId() {
        int lastId = 0;
        Cursor c = db.rawQuery("select dbid from driftbottle where dbstate=1 order by dbid desc limit 1", null);
        try {
            if (c.moveToNext())
                lastId = c.getInt(c.getColumnIndex("dbid"));
            else return 0;
        return lastId; }
        finally { c.close(); }
    }

    // Returns the lowest dbid among state-4 rows, in ascending order unlike getLastNewId, or 0
    // when there are none.
    public int getFindNewId() {
        int lastId = 0;
        Cursor c = db.rawQuery("select dbid from driftbottle where dbstate=4 order by dbid asc limit 1", null);
        try {
            if (c.moveToNext())
                lastId = c.getInt(c.getColumnIndex("dbid"));
            else return 0;
        return lastId; }
        finally { c.close(); }
    }

    // count() yields a single row even when no rows match, so an empty group gives 0 through
    // c.getInt(0).
    public int getFindBottleCount() {
        int totalCount=0;
        Cursor c = db.rawQuery("select count(dbid) from driftbottle where dbstate=4", null);
        try {
            if (c.moveToNext())
                totalCount = c.getInt(0);
            else return 0;
        return totalCount; }
        finally { c.close(); }
    }

    // Returns the full stored text, unlike getInboxList, or null when no row has this id.
    public Msg getMsgById(int id){
        Msg msg;
        // The id is bound as text; the INTEGER PRIMARY KEY column's affinity makes "5" match dbid
        // 5.
        Cursor c = db.rawQuery("select * from driftbottle where dbid=?", new String[]{id+""});
        try {
            if(c.moveToNext()){
                msg = new Msg();
                msg.setDbid(c.getInt(c.getColumnIndex("dbid")));
                msg.setDbstate(c.getInt(c.getColumnIndex("dbstate")));
                msg.setDbfrom(c.getString(c.getColumnIndex("dbfrom")));
                msg.setDbpaper(c.getInt(c.getColumnIndex("dbpaper")));
                msg.setDbshape(c.getInt(c.getColumnIndex("dbshape")));
                msg.setDbmsg(c.getString(c.getColumnIndex("dbmsg")));
                msg.setDbdates(c.getLong(c.getColumnIndex("dbdates")));
                msg.setDbdater(c.getLong(c.getColumnIndex("dbdater")));
                msg.setDbexp1(c.getInt(c.getColumnIndex("dbexp1")));
                msg.setDbexp2(c.getInt(c.getColumnIndex("dbexp2")));
                msg.setDbexp3(c.getString(c.getColumnIndex("dbexp3")));
                msg.setDbexp4(c.getString(c.getColumnIndex("dbexp4")));
            }
            else return null;
        return msg;
        }
        finally { c.close(); }

    }
    public List<Msg> getInboxList(){
        List<Msg> inboxMsgList;
        Msg msg;
        String body;
        int subCharBegin, subCharEnd;

        // Rows come newest first, because ids grow with each insert.
        Cursor c = db.rawQuery("select * from driftbottle where dbstate=3 order by dbid desc", null);
        try {
            inboxMsgList = new ArrayList<>();
            while (c.moveToNext()) {
                // Build a short preview: the main text without the photo part, on one line
                body = c.getString(c.getColumnIndex("dbmsg"));
                // Only the first tag pair is used. For example,
                // "<main>Hi\nyou<photo>p.jpg</photo></main>" becomes
                // "Hi\nyou<photo>p.jpg</photo>". The offset 6 skips the length of "<main>".
                subCharBegin = body.indexOf("<main>");
                if(subCharBegin!=-1) {
                    subCharEnd = body.indexOf("</main>");
                    if(subCharEnd!=-1)
                        body = body.substring(subCharBegin + 6, subCharEnd);
                }
                // Cuts the photo block out including both tags; 8 is the length of "</photo>". The
                // example becomes "Hi\nyou".
                subCharBegin = body.indexOf("<photo>");
                if(subCharBegin!=-1) {
                    subCharEnd = body.indexOf("</photo>");
                    if(subCharEnd!=-1)
                        body = body.substring(0,subCharBegin) + body.substring(subCharEnd + 8);
                }
                // The cut happens after the tags are removed, so the preview holds at most 80
                // characters of visible text.
                if (body.length() > 80) {
                    body = body.substring(0, 80);
                }
                // Newlines become spaces after truncation, so the length stays the same; the
                // example ends as "Hi you".
                body = body.replace("\n", " ");
                msg = new Msg();
                msg.setDbid(c.getInt(c.getColumnIndex("dbid")));
                msg.setDbstate(c.getInt(c.getColumnIndex("dbstate")));
                msg.setDbfrom(c.getString(c.getColumnIndex("dbfrom")));
                msg.setDbpaper(c.getInt(c.getColumnIndex("dbpaper")));
                msg.setDbshape(c.getInt(c.getColumnIndex("dbshape")));
                // This Msg carries the preview, not the stored text, so saving it through
                // updateMsg would overwrite the row with the preview.
                msg.setDbmsg(body);
                msg.setDbdates(c.getLong(c.getColumnIndex("dbdates")));
                msg.setDbdater(c.getLong(c.getColumnIndex("dbdater")));
                msg.setDbexp1(c.getInt(c.getColumnIndex("dbexp1")));
                msg.setDbexp2(c.getInt(c.getColumnIndex("dbexp2")));
                msg.setDbexp3(c.getString(c.getColumnIndex("dbexp3")));
                msg.setDbexp4(c.getString(c.getColumnIndex("dbexp4")));
                inboxMsgList.add(msg);
            }
            return inboxMsgList;
        }
            finally { c.close(); }

    }
    public List<Msg> getSentList(){
        List<Msg> sentMsgList;
        Msg msg;

        // Unlike the inbox, sent rows keep their full untrimmed text.
        Cursor c = db.rawQuery("select * from driftbottle where dbstate=2 order by dbid desc", null);
        try {
            sentMsgList = new ArrayList<>();
            while (c.moveToNext()) {
                msg = new Msg();
                msg.setDbid(c.getInt(c.getColumnIndex("dbid")));
                msg.setDbstate(c.getInt(c.getColumnIndex("dbstate")));
                msg.setDbfrom(c.getString(c.getColumnIndex("dbfrom")));
                msg.setDbpaper(c.getInt(c.getColumnIndex("dbpaper")));
                msg.setDbshape(c.getInt(c.getColumnIndex("dbshape")));
                msg.setDbmsg(c.getString(c.getColumnIndex("dbmsg")));
                msg.setDbdates(c.getLong(c.getColumnIndex("dbdates")));
                msg.setDbdater(c.getLong(c.getColumnIndex("dbdater")));
                msg.setDbexp1(c.getInt(c.getColumnIndex("dbexp1")));
                msg.setDbexp2(c.getInt(c.getColumnIndex("dbexp2")));
                msg.setDbexp3(c.getString(c.getColumnIndex("dbexp3")));
                msg.setDbexp4(c.getString(c.getColumnIndex("dbexp4")));
                sentMsgList.add(msg);
            }
            return sentMsgList;
        }
            finally { c.close(); }
    }

    // Counts through count() like getFindBottleCount, so an empty inbox gives 0.
    public int getInboxCount(){
        int totalCount=0;
        Cursor c = db.rawQuery("select count(dbid) from driftbottle where dbstate=3", null);
        try {
            if (c.moveToNext())
                totalCount = c.getInt(0);
            else return 0;
        return totalCount; }
        finally { c.close(); }
    }
    public int getSentCount(){
        int totalCount=0;
        Cursor c = db.rawQuery("select count(dbid) from driftbottle where dbstate=2", null);
        try {
            if (c.moveToNext())
                totalCount = c.getInt(0);
            else return 0;
        return totalCount; }
        finally { c.close(); }
    }
}
