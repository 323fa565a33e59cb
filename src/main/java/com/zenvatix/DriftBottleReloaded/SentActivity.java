/*
 * Lists sent messages from DBManager in a ListView and handles opening, deleting and clearing
 * them. getData loads the list once and caches it in listData, which the adapter shares. A tap
 * records lastPosition and opens ReadMsgActivity. Single deletes, whether from the context menu or
 * from ReadMsgActivity, post HDL_DELMSG to the static mHandler, and SentHandler then calls
 * deleteMsgAction to remove the row at lastPosition from both the database and the list.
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

public class SentActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnCreateContextMenuListener {

	/*
	 * 变量定义
	 */
	private final SentActivity context = this;
	//数据显示
	private ListView listView;
	private MsgListAdapter adapter;
	/**
	 * This list is shared with the adapter, so removing or clearing items and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private List<Msg> listData = null;
	/**
	 * The index that deleteMsgAction removes; it is set by a tap or by the context-menu choice.
	 */
	private int lastPosition = 0;	//上次点击的消息
	//处理器
	private static Handler mHandler = null;
	/**
	 * The only what code that SentHandler acts on.
	 */
	public static final int HDL_DELMSG = 666;

	/*
	 * 函数集
	 */
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sent);
		//显示Sent消息总数
		setTitle("Sent ("+getData().size()+")");
		//显示列表
		mHandler = new SentHandler(this);
		listView = (ListView) findViewById(R.id.listViewSent);
		adapter = new MsgListAdapter(this,getData());
		adapter.setType(1);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		//按键侦听器
		//按键0侦听器(Close)
		findViewById(R.id.buttonCloseSent).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				SentActivity.this.finish();
			}
		});
		//按键1侦听器(Delete)
		findViewById(R.id.buttonClearSent).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				 new AlertDialog.Builder(context).setTitle("Confirm")
				 .setMessage("Are you sure you want to clear all sent message?")
				 .setPositiveButton("YES", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						 // Deletes every sent row, updates the menu count, and empties the local
						 // list so the title becomes "Sent (0)".
						 DBManager dbmgr = new DBManager(context);
						 dbmgr.delAllSentMsg();
						 DriftBottleReloaded.updateMenuSent(dbmgr.getSentCount());
						 dbmgr.closeDB();
						 listData.clear();
						 adapter.notifyDataSetChanged();
						 listView.invalidate();
						 context.setTitle("Sent ("+listData.size()+")");
					 }
				 })
				 .setNegativeButton("NO", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
					// Do nothing
					 }
				 }).show();
			}
		});
	}
	
	
	/**
	 * onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_inbox, menu);
		return true;
	}
	
	
	/**
	 * onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Recorded so that a delete chosen in ReadMsgActivity removes this row.
		lastPosition = position;
		Msg item = getData().get(position);
		Intent intent = new Intent(this,ReadMsgActivity.class);
		intent.putExtra("msgID",item.getDbid());
		startActivity(intent);
	}
	
	
	/**
	 * onItemLongClick
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		listView.showContextMenu();
		return true;
	}
	
	
	/**
	 * onCreateContextMenu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 0, which onContextItemSelected matches in case 0.
		menu.add(0, 0, 0, "Delete");
	}
	/**
	 * deleteMsgAction
	 */
	public void deleteMsgAction() {
		// lastPosition must be a valid index into listData.
		Msg dbmsg = listData.get(lastPosition);
		//数据库删除
		DBManager dbmgr = new DBManager(this);
		dbmgr.delMsg(dbmsg.getDbid());
		DriftBottleReloaded.updateMenuSent(dbmgr.getSentCount());
		dbmgr.closeDB();
		//界面删除
		listData.remove(lastPosition);
		adapter.notifyDataSetChanged();
		listView.invalidate();
		setTitle("Sent ("+listData.size()+")");
	}
	/**
	 * Before any SentActivity onCreate has run, mHandler is null and this call throws
	 * NullPointerException.
	 */
	public static void deleteMsg(){ mHandler.sendEmptyMessage(HDL_DELMSG); }
	/**
	 * onContextItemSelected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();	
		switch(item.getItemId()){
		case 0:
			lastPosition = menuInfo.position;
			SentActivity.deleteMsg();
			return true;
		default: 
			return super.onContextItemSelected(item);
		}
	}
	
	
	/**
	 * 取得数据列表
	 */
	private List<Msg> getData() {
		// Later calls return the cached list without querying the database again.
		if(listData!=null) return listData;
		DBManager dbmgr = new DBManager(this);
		listData = dbmgr.getSentList();
		dbmgr.closeDB();
		return listData;
	}
	
	
	/*
	 * Handler
	 */
	static class SentHandler extends Handler{
		SentActivity mActivity;
		SentHandler(SentActivity activity){ 
			mActivity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what code are ignored.
			switch(msg.what){
			case SentActivity.HDL_DELMSG:
				mActivity.deleteMsgAction();
				break;
			}
		}
	}
}
