/*
 * Shows one stored message in a WebView and wires up the buttons for its state, loading it from
 * DBManager by the "msgID" intent extra. onCreate shows one of three bottom bars by the message
 * state (4, 3 or 2) and hides the other two. It then rewrites the stored tag markup into styled
 * HTML with a date header. The translate buttons send an HTTP request on a worker thread and pass
 * the text to TranslateHandler, which shows it in a dialog on the UI thread. Deleting from the
 * sent view goes through SentActivity.deleteMsg, so the sent list removes the row that was opened;
 * the inbox view calls InboxActivity.deleteMsg instead of deleting the row here.
 */
package com.zenvatix.DriftBottleReloaded;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ReadMsgActivity extends Activity {
	
	/*
	 * 变量定义
	 */
	private final ReadMsgActivity context = this;

	/*
	 * 函数集
	 */
	/**
	 * onCreate
	 */
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_msg);
		
		// The handler is created here on the UI thread, so messages sent to it from the translate
		// worker thread are handled on this thread, where dialogs can be shown.
		final Handler mHandler = new TranslateHandler(this);
		
		//取得传递过来的msgID
		int dbid = getIntent().getIntExtra("msgID",0);
		//显示Msg
		DBManager dbmgr = new DBManager(this);
		// If the extra is missing, the id is 0. The returned Msg is used below without a null
		// check, so the id must name a stored row. The database is closed right away, and each
		// listener opens its own DBManager.
		final Msg dbmsg = dbmgr.getMsgById(dbid);
		dbmgr.closeDB();
		// The country part comes from the message's dbfrom, so getDisplayCountry names the
		// sender's country in the device language; with dbfrom "FR" on an English device the title
		// reads "From:France".
		final Locale locale = new Locale(Locale.getDefault().getLanguage(),dbmsg.getDbfrom());
		
		//初始化Layout
		if(dbmsg.getDbstate()==4){
			// State 4 hides the inbox and sent bars and keeps the read-new bar with Save, Reply,
			// Translate and Delete.
			findViewById(R.id.bottomInbox).setVisibility(View.GONE);
			findViewById(R.id.bottomSent).setVisibility(View.GONE);
			setTitle("From:"+locale.getDisplayCountry());
			//按键侦听器
			//按键0侦听器(Save)
			findViewById(R.id.buttonSaveReadNew).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					DBManager dbmgr = new DBManager(context);
					// Saving moves the message to state 3, the state that shows the inbox bar,
					// then refreshes the inbox and found-bottle counts in DriftBottleReloaded
					// before closing.
					dbmgr.updateMsgState(dbid, 3);
					DriftBottleReloaded.updateMenuInbox(dbmgr.getInboxCount());
					DriftBottleReloaded.findBottleShow(dbmgr.getFindBottleCount(),false);
					dbmgr.closeDB();
					ReadMsgActivity.this.finish();
				}
			});
			//按键1侦听器(Reply)
			findViewById(R.id.buttonReplyReadNew).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent = new Intent(context, WriteMsgActivity.class);
					Bundle bundle = new Bundle();
					// The reply screen receives this message's dbexp1 as msgDbexp1 and this
					// message's own id as msgDbexp2.
					bundle.putInt("msgDbexp1", dbmsg.getDbexp1());
					bundle.putInt("msgDbexp2", dbmsg.getDbid());
					intent.putExtras(bundle);
					context.startActivity(intent);	
				}
			});
			//按键2侦听器(Translate)
			findViewById(R.id.buttonTranslateReadNew).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Runnable runnable = new Runnable()
					{
						public void run(){
							String msg = dbmsg.getDbmsg();
							try{
								// Only the text between <main> and </main> is sent; if there is no
								// <main> or no closing tag, the whole stored string is sent. If
								// </main> comes before <main>, substring throws and the catch
								// turns the result into an "Error:" text.
								int subBegin = msg.indexOf("<main>");
								if(subBegin>=0){
									int subEnd = msg.indexOf("</main>");
									if(subEnd>=0){
										msg = msg.substring(subBegin+"<main>".length(), subEnd);
									}
								}
								String lang = Locale.getDefault().getLanguage();
								// The target is the device language. The text is URL-encoded as
								// UTF-8 so that spaces and non-ASCII characters survive the query
								// string.
								String toURL = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate?appId=YOUR_APP_ID&from=&to=" + lang + "&text=" + URLEncoder.encode(msg, "utf-8");
								HttpGet httpRequest = new HttpGet(toURL);
								DefaultHttpClient httpClient = new DefaultHttpClient();
								HttpResponse httpResponse = httpClient.execute(httpRequest);
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								// Any 2xx status uses the response body; any other status becomes
								// "Error code:" plus the status, for example "Error code:503".
								if(statusCode>=200&&statusCode<300){
									String resp = EntityUtils.toString(httpResponse.getEntity());
									// Entities in the response are turned back into characters.
									// &amp; is replaced last, so "&amp;lt;" ends up as "&lt;" and
									// not "<".
									resp = resp.replaceAll("&quot;","\"").replaceAll("&#27;","'");
									resp = resp.replaceAll("&#39;","'").replaceAll("&#92;","\\\\").replaceAll("&#96;","'");
									resp = resp.replaceAll("&gt;",">").replaceAll("&lt;","<").replaceAll("&amp;","&");
									msg = resp;
								}else{
									msg = "Error code:"+statusCode;
								}
								httpClient.getConnectionManager().shutdown();
							}catch (Exception ex) {
								msg = "Error:"+ex;
							}
							try{
								// The result or the error text is placed under the key "dbmsg",
								// which TranslateHandler reads back.
								Message bmsg = new Message();
								Bundle bdata = new Bundle();
								bdata.putString("dbmsg",msg);
								bmsg.setData(bdata);
								mHandler.sendMessage(bmsg);
							} 
							catch (Exception ex) {}
						}
					};
					// The network call runs on its own thread, not the UI thread, and the handler
					// brings the result back.
					Thread mThread = new Thread(runnable);
					mThread.start();
				}
			});
			//按键3侦听器(Delete)
			findViewById(R.id.buttonDeleteReadNew).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					 // In state 4 the row is deleted directly here, followed by a refresh of the
					 // found-bottle count, unlike the inbox and sent states, which hand deletion
					 // to their list screens.
					 new AlertDialog.Builder(context).setTitle("Confirm")
					 .setMessage("Are you sure you want to delete this message?")
					 .setPositiveButton("YES", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 DBManager dbmgr = new DBManager(context);
							 dbmgr.delMsg(dbid);
							 DriftBottleReloaded.findBottleShow(dbmgr.getFindBottleCount(),false);
							 dbmgr.closeDB();
							 ReadMsgActivity.this.finish();
						 }
					 })
					 .setNegativeButton("NO", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
						// Do nothing
						 }
					 }).show();
				}
			});
		}else if(dbmsg.getDbstate()==3){
			// State 3 keeps only the inbox bar, with Close, Reply, Translate and Delete.
			findViewById(R.id.bottomReadNew).setVisibility(View.GONE);
			findViewById(R.id.bottomSent).setVisibility(View.GONE);
			setTitle("From:"+locale.getDisplayCountry());
			//按键侦听器
			//按键0侦听器(Close)
			findViewById(R.id.buttonCloseInbox).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					ReadMsgActivity.this.finish();
				}
			});
			//按键1侦听器(Reply)
			findViewById(R.id.buttonReplyInbox).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent = new Intent(context, WriteMsgActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("msgDbexp1", dbmsg.getDbexp1());
					bundle.putInt("msgDbexp2", dbmsg.getDbid());
					intent.putExtras(bundle);
					context.startActivity(intent);	
				}
			});
			//按键2侦听器(Translate)
			findViewById(R.id.buttonTranslateInbox).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Runnable runnable = new Runnable()
					{
						public void run(){
							// Same translation path as the read-new bar: the main section is
							// extracted, sent, decoded and passed to mHandler.
							String msg = dbmsg.getDbmsg();
							try{
								int subBegin = msg.indexOf("<main>");
								if(subBegin>=0){
									int subEnd = msg.indexOf("</main>");
									if(subEnd>=0){
										msg = msg.substring(subBegin+"<main>".length(), subEnd);
									}
								}
								String lang = Locale.getDefault().getLanguage();
								String toURL = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate?appId=YOUR_APP_ID&from=&to=" + lang + "&text=" + URLEncoder.encode(msg, "utf-8");
								HttpGet httpRequest = new HttpGet(toURL);
								DefaultHttpClient httpClient = new DefaultHttpClient();
								HttpResponse httpResponse = httpClient.execute(httpRequest);
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								if(statusCode>=200&&statusCode<300){
									String resp = EntityUtils.toString(httpResponse.getEntity());
									resp = resp.replaceAll("&quot;","\"").replaceAll("&#27;","'");
									resp = resp.replaceAll("&#39;","'").replaceAll("&#92;","\\\\").replaceAll("&#96;","'");
									resp = resp.replaceAll("&gt;",">").replaceAll("&lt;","<").replaceAll("&amp;","&");
									msg = resp;
								}else{
									msg = "Error code:"+statusCode;
								}
								httpClient.getConnectionManager().shutdown();
							}catch (Exception ex) {
								msg = "Error:"+ex;
							}
							try{
								Message bmsg = new Message();
								Bundle bdata = new Bundle();
								bdata.putString("dbmsg",msg);
								bmsg.setData(bdata);
								mHandler.sendMessage(bmsg);
							} 
							catch (Exception ex) {}
						}
					};
					Thread mThread = new Thread(runnable);
					mThread.start();
				}
			});
			//按键3侦听器(Delete)
			findViewById(R.id.buttonDeleteInbox).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					 new AlertDialog.Builder(context).setTitle("Confirm")
					 .setMessage("Are you sure you want to delete this message?")
					 .setPositiveButton("YES", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 // Deletion is handed to InboxActivity, not done here.
							 InboxActivity.deleteMsg();
							 ReadMsgActivity.this.finish();
						 }
					 })
					 .setNegativeButton("NO", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
						// Do nothing
						 }
					 }).show();
				}
			});
		}else if(dbmsg.getDbstate()==2){
			// State 2 keeps only the sent bar and sets no title.
			findViewById(R.id.bottomReadNew).setVisibility(View.GONE);
			findViewById(R.id.bottomInbox).setVisibility(View.GONE);
			//按键侦听器
			//按键0侦听器(Close)
			findViewById(R.id.buttonCloseSent).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					ReadMsgActivity.this.finish();
				}
			});
			//按键1侦听器(Delete)
			findViewById(R.id.buttonDeleteSent).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					 new AlertDialog.Builder(context).setTitle("Confirm")
					 .setMessage("Are you sure you want to delete this message?")
					 .setPositiveButton("YES", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 // Posts HDL_DELMSG to SentActivity, whose handler deletes the row at
							 // the list position recorded when this message was opened from that
							 // list.
							 SentActivity.deleteMsg();
							 ReadMsgActivity.this.finish();
						 }
					 })
					 .setNegativeButton("NO", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
						// Do nothing
						 }
					 }).show();
				}
			});
			//div显示quote
			String quoteStr = "";
			// A quote is added only when both dbexp1 and dbexp2 are positive. dbexp2 is used as
			// the id of the quoted message, and if that row is missing, quoteStr stays empty.
			if(dbmsg.getDbexp1()>0&&dbmsg.getDbexp2()>0){
				DBManager dbmgr1 = new DBManager(this);
				Msg qmsg = dbmgr1.getMsgById(dbmsg.getDbexp2());
				if(qmsg!=null){
					String tmp = qmsg.getDbmsg();
					int subBegin = tmp.indexOf("<main>");
					if(subBegin!=-1){
						int subEnd = tmp.indexOf("</main>");
						if(subEnd!=-1){
							tmp = tmp.substring(subBegin+"<main>".length(),subEnd);
						}
					}
					quoteStr+= "<quote>" + tmp + "</quote>";
				}
				dbmgr1.closeDB();
			}
			// Only the in-memory Msg is rewritten: the sent text is wrapped as the main section
			// and followed by the OPT_SIGN signature and any quote, so the HTML conversion below
			// treats all three states alike.
			dbmsg.setDbmsg("<main>" + dbmsg.getDbmsg() + "</main>" + "<sign>" + DriftBottleReloaded.OPT_SIGN + "</sign>" + quoteStr);
		}
		
		//显示正文
		String body = dbmsg.getDbmsg();
		//转化标签
		body = body.replace("<main>","[main]").replace("</main>","[/main]");
		// Known tags are first turned into bracket tokens so that the escape step turns every
		// other <, > and " into entities; a message "a<b" shows as the text a<b, not as markup.
		// The tokens then become styled divs.
		body = body.replace("<photo>","[photo]").replace("</photo>","[/photo]");
		body = body.replace("<sign>","[sign]").replace("</sign>","[/sign]");
		body = body.replace("<quote>","[quote]").replace("</quote>","[/quote]");
		body = body.replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
		body = body.replace("[main]","<div style=\"word-wrap:break-word;padding-top:10px;padding-bottom:10px;font-family:Georgia-Italic;font-size:18px;color:#3A3A3A;\">");
		body = body.replace("[/main]","</div>");
		// The photo id between the tags is placed straight into the image URL between a fixed
		// prefix and suffix. The onload script resizes the container to the image height plus 10
		// px, which is why JavaScript is enabled below.
		body = body.replace("[photo]","<div style=\"display:block;text-align:center;padding-bottom:10px;height:210px;\"><img style=\"padding:4px;background-color:#FFF;border:#CCC 1px solid;\" onload=\"this.parentNode.style.height=(this.height+10)+'px';\" src=\"http://bottle.example/DriftBottle/service/getPhoto?id=BI");
		body = body.replace("[/photo]","9527\"/></div>");
		body = body.replace("[sign]","<div style=\"text-align:right;padding-right:8px;font-family:Georgia-Italic;font-size:14px;color:#3A3A3A;\">");
		body = body.replace("[/sign]","</div>");
		body = body.replace("[quote]","<div style=\"display:block;padding-top:8px;\"><img src=\"file:///android_asset/quotel.png\" /></div><div style=\"word-wrap:break-word;padding:5px;padding-left:10px;padding-right:10px;font-family:Georgia-Italic;font-size:12px;color:#999999;\">");
		body = body.replace("[/quote]","</div><div style=\"display:block;text-align:right;\"><img src=\"file:///android_asset/quoteg.png\" /></div>");
		//转化回车
		body = body.replace("\n","<br/>");
		//加入页首
		DateFormat dfa = android.text.format.DateFormat.getMediumDateFormat(DBApplication.getAppContext());
		DateFormat dfb = android.text.format.DateFormat.getTimeFormat(DBApplication.getAppContext());
		// Sent messages show only the date and time; the other states put the sender country
		// first, separated by two non-breaking spaces.
		if(dbmsg.getDbstate()==2){
			body = "<div style=\"font-family:Arial-BoldMT;font-size:12px;color:#666666;\">"+dfa.format(dbmsg.getDbdates()*1000L)+" "+dfb.format(dbmsg.getDbdates()*1000L)+"</div>" + body;
		}else{
			body = "<div style=\"font-family:Arial-BoldMT;font-size:12px;color:#666666;\">From:"+locale.getDisplayCountry()+"&nbsp;&nbsp;"+dfa.format(dbmsg.getDbdates()*1000L)+" "+dfb.format(dbmsg.getDbdates()*1000L)+"</div>" + body;
		}
		body = "<html><body>" + body + "</body></html>";
		//获取窗口高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int height = dm.heightPixels;
		//显示到WebView
		WebView webView = (WebView) findViewById(R.id.textViewMsg);
        webView.getSettings().setJavaScriptEnabled(true);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
		// The WebView gets 0.625 of the screen height, for example 800 px on a 1280 px display.
		linearParams.height = (int)(height*0.625);
		webView.setLayoutParams(linearParams);
        // Colour 0 is fully transparent, so the layout background shows behind the text.
        webView.setBackgroundColor(0);
        webView.loadDataWithBaseURL("fake://not/needed", body, "text/html", "UTF-8", "");
	}
	
	/**
	 * onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_read_msg, menu);
		return true;
	}
	
	/*
	 * Handler
	 */
	static class TranslateHandler extends Handler{
		/**
		 * The activity serves as the context for the translation dialog.
		 */
		ReadMsgActivity mActivity;
		TranslateHandler(ReadMsgActivity activity){ 
			mActivity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				// Shows the returned text, whether a translation or an error, in a dialog titled
				// with the target language; any exception while building the dialog is swallowed.
				String dbmsg = msg.getData().getString("dbmsg");
				String lang = Locale.getDefault().getLanguage();
				new AlertDialog.Builder(mActivity) 
				.setTitle("Translate to "+lang)
				.setMessage(dbmsg)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
				.show();
			} 
			catch (Exception e) {}
		}
	}
}
