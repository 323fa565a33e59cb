/*
 * Shows the inbox as a list of messages, and lets the user open a message, reply to it, delete one
 * or clear them all. getData loads listData from DBManager once and caches it. The adapter is
 * built on that same list, so removing entries from listData and then calling notifyDataSetChanged
 * refreshes the rows. A single delete goes through a static handler: the chosen position is stored
 * in lastPosition, then deleteMsg posts HDL_DELMSG, and InboxHandler calls deleteMsgAction on the
 * activity it was created with. After every delete the title count and
 * DriftBottleReloaded.updateMenuInbox are refreshed.
 */
package com.zenvatix.DriftBottleReloaded;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class InboxActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnCreateContextMenuListener {
	
	/**
	 * Message code that InboxHandler routes to deleteMsgAction.
	 */
	final public static int HDL_DELMSG=777;
	private final InboxActivity context=this;
	private MsgListAdapter adapter;
	private List<Msg> listData=null;
	private ListView listView;
	
	/**
	 * Static so that deleteMsg can be called without an instance; each onCreate replaces it, so
	 * requests reach the newest activity.
	 */
	private static Handler mHandler=null;
    
	/**
	 * Index into listData that deleteMsgAction removes; it is set by a row click or by the Delete
	 * menu item.
	 */
	private int lastPosition=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);
		
		// This first getData call loads and caches the list, so the adapter below gets the same
		// instance.
		this.setTitle("Inbox ("+getData().size()+")");
        mHandler=new InboxHandler(this);
		
		listView=(ListView)findViewById(R.id.listViewInbox);
		adapter=new MsgListAdapter(this,getData());
		// Type 0 makes the adapter show the date and the sender's country.
		adapter.setType(0);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		
		findViewById(R.id.buttonCloseInbox).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.buttonClearInbox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle("Confirm")
				.setMessage("Are you sure you want to clear all inbox message?")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Messages are deleted in the database first, so the count read back for
						// the menu is already zero before the in-memory list is cleared.
						DBManager dbmgr=new DBManager(context);
						dbmgr.delAllInboxMsg();
						DriftBottleReloaded.updateMenuInbox(dbmgr.getInboxCount());
						dbmgr.closeDB();
						context.listData.clear();
						context.adapter.notifyDataSetChanged();
						context.listView.invalidate();
						context.setTitle("Inbox ("+listData.size()+")");
					}})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}}).show();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_inbox, menu);
		return true;
	}
	
	/**
	 * Goes to the database only while listData is null; after that it returns the cached list,
	 * even if the rows have since changed.
	 */
	private List<Msg> getData(){
		if(listData!=null)
			return listData;
		
		DBManager dbmgr=new DBManager(this);
		listData=dbmgr.getInboxList();
		dbmgr.closeDB();
		return listData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept so that a later delete request sent through deleteMsg removes this row.
		lastPosition=position;
		Msg item=getData().get(position);
		Intent intent = new Intent(this,ReadMsgActivity.class);
		intent.putExtra(Msg.KEY_MSG_ID, item.getDbid());
		this.startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		listView.showContextMenu();
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 0 and 1 are the values onContextItemSelected switches on.
        menu.add(0, 0, 0, "Reply");  
        menu.add(0, 1, 0, "Delete");  
	}
	
	static class InboxHandler extends Handler{
		InboxActivity mActivity;
		
		InboxHandler(InboxActivity activity){
			mActivity=activity;
		}
		
		public void handleMessage(Message msg){
			switch(msg.what){
			case HDL_DELMSG:
				mActivity.deleteMsgAction();
				break;
			}
		}
	}
	
	/**
	 * lastPosition must be a valid index into listData. The item is read before the list entry is
	 * removed so that its dbid can be passed to the database.
	 */
	public void deleteMsgAction(){
		Msg item=listData.get(lastPosition);
		DBManager dbmgr=new DBManager(this);
		dbmgr.delMsg(item.getDbid());
		DriftBottleReloaded.updateMenuInbox(dbmgr.getInboxCount());
		dbmgr.closeDB();
		listData.remove(lastPosition);
		adapter.notifyDataSetChanged();
		listView.invalidate();
		setTitle("Inbox ("+listData.size()+")");
	}

	/**
	 * Does not delete directly; it posts to the handler, which was created on the thread that ran
	 * onCreate.
	 */
	public static void deleteMsg(){
		mHandler.sendEmptyMessage(HDL_DELMSG);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position indexes listData directly because the adapter shows the same list in
		// the same order.
		Msg dbmsg=listData.get(menuInfo.position);
		switch(item.getItemId()){
		case 0:
			Intent intent=new Intent(this,WriteMsgActivity.class);
			Bundle b=new Bundle();
			// The reply carries dbexp1 as the user to reply to and dbid as the message being
			// answered.
			b.putInt(Msg.KEY_MSG_RUID, dbmsg.getDbexp1());
			b.putInt(Msg.KEY_MSG_RMSGID, dbmsg.getDbid());
			intent.putExtras(b);
			startActivity(intent);
			break;
		case 1:
			lastPosition=menuInfo.position;
			deleteMsg();
			break;
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}
}
