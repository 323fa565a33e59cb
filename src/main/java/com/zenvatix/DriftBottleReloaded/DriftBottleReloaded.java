/*
 * Hosts the cocos2d-x game screen and connects its native code to Android dialogs, activities, the
 * local message database and the bottle server. Native code calls the static bridge methods, and
 * each of them only posts a message code to one MainHandler, whose handleMessage does the real
 * work on the thread that created it in onCreate. Server calls go through AsyncHttpRequest, whose
 * replies come back to the same handler with the body under the "response" key. The static fields
 * sp, mHandler, UID, the OPT_ values and scenePage are shared by all these paths. onCreate must
 * run before any bridge method, since sp and mHandler stay null until then.
 */
package com.zenvatix.DriftBottleReloaded;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public class DriftBottleReloaded extends Cocos2dxActivity {
	public static final String DB_PREF = "DriftBottle_Pref";
	public static final String LOG_TAG = "Drift Bottle";
	public static final String SERVER_URL = "http://www.bottle-service.example/DriftBottle/service";
	/**
	 * Built once when the class loads, from the device model, SDK string and release, and sent as
	 * the "dev" field with every posted bottle.
	 */
	public static final String DEVID = "Android: "+Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE;
	/**
	 * Values for Message.what in MainHandler; bridge requests and the ...OK reply codes share this
	 * one range, so a new code must not reuse any of these numbers.
	 */
	public static final int HDL_WMSG = 888;
	public static final int HDL_INIT = 889;
	public static final int HDL_INBOX = 890;
	public static final int HDL_SENT = 891;
	public static final int HDL_EMSG = 892;
	public static final int HDL_POSTMSG = 893;
	public static final int HDL_POSTMSGOK = 894;
	public static final int HDL_NETERR = 895;
	public static final int HDL_GETUID = 896;
	public static final int HDL_GETUIDOK = 897;
	public static final int HDL_GETMSG = 898;
	public static final int HDL_GETMSGOK = 899;
	public static final int HDL_READMSG = 900;
	public static final int HDL_NETERRPOST = 901;
	public static final int HDL_SHOWOPTIONS = 902;
	public static final int HDL_MSINIT = 903;
	public static final int MENU_RETURN = 1;
	public static final int MENU_OPTIONS = 2;
	public static final int MENU_EXIT = 3;
	public static final int MAX_FIND_BOTTLE = 5;
	/**
	 * Stays 0 until loadUID reads a stored id or the HDL_GETUIDOK reply arrives; requests built
	 * before then send uid=0.
	 */
	public static int UID = 0;
	/**
	 * Stays 0 until the banner's listener fires; native code reads it through getAdHeight.
	 */
	public static int AD_HEIGHT = 0;
	private Cocos2dxGLSurfaceView mGLView;
	private AdView adView = null;
	private InterstitialAd interstitial = null;
	/**
	 * Counts HDL_INIT visits so that the interstitial is reloaded only on every fifth one.
	 */
	private int gotobcCount = 0;
    
    // a reference to the application-wide preference
    static SharedPreferences sp = null;
    
    
    static {
        // Both libraries must be loaded before any native method declared below can be called.
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("game");
    }
    
    /**
     * Doubles the id and adds 568, so uid 5 gives 10 + 568 = 578.
     */
    public static int encode(int uid){
    	return (uid * 2 + 235 + 333);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		    	
	    // call super
		super.onCreate(savedInstanceState);

	    // force change package name	    
	    String packageName = this.getApplication().getPackageName();
	    
	    // set package name
	    super.setPackageName(packageName);

		// The layout must be set first, because the GL view and layoutAdmob below are looked up in
		// it.
		setContentView(R.layout.main);
		
		// load preferences
		sp = DBApplication.getAppContext().getSharedPreferences(
                DB_PREF, Context.MODE_PRIVATE);
		
		// Restored from the same keys the options dialog writes, so the signature and the
		// national-only choice survive a restart.
		OPT_SIGN = sp.getString("cfgDBsign", "");
		OPT_NATONLY = sp.getBoolean("cfgDBrbb", false);
				
		mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
		
		// admob: interstitial     
		interstitial = new InterstitialAd(this);	    
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    final AdRequest interstitialRequest = new AdRequest.Builder().build();
	    // Shows the interstitial as soon as any load finishes, so each reload started in HDL_INIT
	    // also ends in an ad being shown.
	    interstitial.setAdListener(new AdListener() {
	    	  public void onAdLoaded() {
	          	displayInterstitial();
	    	  }
	    });
    	// Load ads into Interstitial Ads
	    interstitial.loadAd(interstitialRequest);
	        
	    // admob: banner
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    LinearLayout layoutAdmob = (LinearLayout) findViewById(R.id.layoutAdmob);
	    adView.setBackgroundColor(0xff000000);
	    // The banner is laid over the game using layoutAdmob's layout params, so it takes that
	    // placeholder's place in the layout.
	    addContentView(adView, layoutAdmob.getLayoutParams());
	    adView.setBackgroundColor(0x00000000);
	    adView.setAdListener(new AdListener() {
	          public void onAdLoaded() {
	        	// The height comes from the AdSize in dp; for BANNER that is 50.
	        	AD_HEIGHT = adView.getAdSize().getHeight(); 
	          }
	    });
	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    // new mHandler
	    mHandler = new MainHandler(this);
	    
	    // get UID
	    loadUID();	    
	}
	
	public void displayInterstitial() {
	    if (interstitial != null && interstitial.isLoaded()) {
	        interstitial.show();
	    }
	}
		
	// load UID from preferences
	private static void loadUID() {
		// 0 is the default for "no id yet"; any value up to 0 asks the server, and only a
		// successful HDL_GETUIDOK stores one, so a failed request is retried on the next onCreate.
		int mUID = sp.getInt("cfgDBuid", 0);
		if(mUID<=0){
			// new UID
			AsyncHttpRequest ahr = new AsyncHttpRequest(SERVER_URL+"/getUID", AsyncHttpRequest.GET, mHandler, HDL_GETUIDOK);
			ahr.start();
		}else{
			UID = mUID;		
		}

	}
	
	public static int getAdHeight(){
		// get banner height
		return AD_HEIGHT;
	}
	
	public static int getBeachID(){
		// Holds the options spinner position, so 0 is "Random" and the default 1 is "Beach 1".
		return sp.getInt("cfgDBbeach", 1);
	}
	
	/**
	 * Like the other bridge methods below, this only queues a code, so the Intents and dialogs run
	 * inside MainHandler rather than on the caller's thread.
	 */
	public static void writeMsg(){
		// jni for write message
		mHandler.sendEmptyMessage(HDL_WMSG);
	}
	
	public static void editMsg(){
		// jni for edit message
		mHandler.sendEmptyMessage(HDL_EMSG);
	}
	
	public static void inboxView(){
		// jni for view inbox
		mHandler.sendEmptyMessage(HDL_INBOX);
	}

	public static void sentView(){
		// jni for view sent
		mHandler.sendEmptyMessage(HDL_SENT);
	}
	
	public static void gsInit(){
		// jni for goto scene Init
		mHandler.sendEmptyMessage(HDL_INIT);
	}
	
	public static void postMsg(){
		// jni for post message
		mHandler.sendEmptyMessage(HDL_POSTMSG);
	}
	
	public static void findBottle(){
		// jni for find bottle
		mHandler.sendEmptyMessage(HDL_GETMSG);
	}
	
	public static void readMsg(){
		// jni for read message
		mHandler.sendEmptyMessage(HDL_READMSG);
	}
	
	public static void showOptions(){
		// jni for show options
		mHandler.sendEmptyMessage(HDL_SHOWOPTIONS);
	}
	
	public static void msInit(){
		mHandler.sendEmptyMessage(HDL_MSINIT);
	}
	
	/**
	 * Implemented in the "game" library loaded above; the handler calls them to push counts and
	 * scene changes back into the game.
	 */
	public static native void updateMenuInbox(int inboxCount);
	public static native void updateMenuSent(int sentCount);
	public static native void findBottleShow(int findCount, boolean bOK);

	public native void playBgSound(boolean on);

	public native void exitApp();
	public native void backToTitle();
	
	public native void showBottle();
	public native void showMsg();
	public native void postSucc();
	
	public static void switchSound(boolean on){
		// Saved under cfgDBbgm, which HDL_MSINIT reads when the title scene starts.
		sp.edit().putBoolean("cfgDBbgm", on).commit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    boolean ret = false;
	    int keyCode = event.getKeyCode();
	    int action = event.getAction();
	    // Only the first down event of a back press is caught; repeats and the up event go to
	    // super as usual.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && action == KeyEvent.ACTION_DOWN
	            && event.getRepeatCount() == 0) {
	        // 0 means the title scene, where exit is confirmed first; 1 means the bottle scene,
	        // which goes back to the title; any other value does nothing.
	        if(scenePage == 0){
	        	new AlertDialog.Builder(DriftBottleReloaded.this)
	        	.setTitle("Confirm")
	        	.setMessage("Are you sure you want to exit?")
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								exitApp();
							}
						})
				.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})		
				.show();
	        }else if(scenePage == 1){
	        	backToTitle();
	        }
	        // super is not called for this event, so the activity's default back handling does not
	        // run.
	        ret = false;
	    } else {
	        ret = super.dispatchKeyEvent(event);
	    }
	    return ret;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static String OPT_SIGN = "";
	public static boolean OPT_NATONLY = false;
	
	/**
	 * Indexes match the spinner positions stored under cfgDBbeach.
	 */
	private static final String[] beachType = new String[]{"Random", "Beach 1", "Beach 2", "Beach 3", "Beach 4", "Beach 5", "Beach 6", "Beach 7", "Beach 8", "Beach 9", "Beach 10"};
	// handler for the background updating
	private static Handler mHandler = null;
	// scene: 0 -> title; 1-> bottle
	private static int scenePage = 0;
	
	/**
	 * Keeps a reference to the activity so that cases can start activities, show dialogs and call
	 * its native methods.
	 */
	static class MainHandler extends Handler {
		DriftBottleReloaded mActivity;
		MainHandler(DriftBottleReloaded activity){
			mActivity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case HDL_WMSG: {
				// switch to write message activity
				Intent intent = new Intent(mActivity, WriteMsgActivity.class);
				mActivity.startActivity(intent);
				break;
			}
			case HDL_INBOX: {
				// show inbox activity
				Intent intent = new Intent(mActivity, InboxActivity.class);
				mActivity.startActivity(intent);
				break;
			}
			case HDL_SENT: {
				// show sent activity
				Intent intent = new Intent(mActivity, SentActivity.class);
				mActivity.startActivity(intent);
				break;
			}
			// Reopens the writer on the newest message id so that it can be edited; the database
			// is closed before the activity starts.
			case HDL_EMSG: {
				// switch to write message activity
				DBManager dbmgr = new DBManager(mActivity);
				int newID = dbmgr.getLastNewId();
				dbmgr.closeDB();				
				Intent intent = new Intent(mActivity, WriteMsgActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("msgID", newID);
				intent.putExtras(extras);
				mActivity.startActivity(intent);
				break;
			}

			// Expects JSON such as {"uid": 42}; on any failure the error is logged, and UID and
			// the stored pref stay as they were.
			case HDL_GETUIDOK: {
				try{					
					Bundle b = msg.getData();					
					String response = b.getString("response");
					JSONObject jsonObject = new JSONObject(response);
					UID = jsonObject.getInt("uid");
					sp.edit().putInt("cfgDBuid", UID).commit();
				}catch(Exception e){
					Log.e(LOG_TAG, "HDL_GETUIDOK:"+e);
				}
				break;
			}
			// Entering the bottle scene marks scenePage 1 so the back key returns to the title.
			case HDL_INIT: {
				scenePage = 1;
				// reload the interstitial every few visits
				final int max_bc = 5;
				mActivity.gotobcCount++;
				// With max_bc 5 the reload happens on visits 5, 10, 15 and so on, and the load
				// listener then shows the ad.
				if(mActivity.gotobcCount % max_bc == 0){
					AdRequest adRequest = new AdRequest.Builder().build();
				    mActivity.interstitial.loadAd(adRequest);
				}
				// update inbox and sent counts
				DBManager dbmgr = new DBManager(mActivity);
				int lastNewId = dbmgr.getLastNewId();
				updateMenuInbox(dbmgr.getInboxCount());
				updateMenuSent(dbmgr.getSentCount());
				dbmgr.closeDB();
				// A positive newest id makes the game show the bottle right away.
				if(lastNewId > 0){
					// show the bottle automatically
					mActivity.showBottle();
				}
				break;
			}
			case HDL_SHOWOPTIONS: {
				LayoutInflater factory = LayoutInflater.from(mActivity);
				final View textEntryView = factory.inflate(R.layout.options, null);
				final EditText editTextOptions = (EditText) textEntryView.findViewById(R.id.editTextOptions);
				final RadioButton radioButtonOptionsA = (RadioButton) textEntryView.findViewById(R.id.radioButtonOptionsA);
				final RadioButton radioButtonOptionsB = (RadioButton) textEntryView.findViewById(R.id.radioButtonOptionsB);
				final Spinner spinnerBeach = (Spinner) textEntryView.findViewById(R.id.spinnerBeach);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, beachType);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerBeach.setAdapter(adapter);
				spinnerBeach.setVisibility(View.VISIBLE);
				//restore options
				editTextOptions.setText(DriftBottleReloaded.sp.getString("cfgDBsign", ""));
				radioButtonOptionsA.setChecked(DriftBottleReloaded.sp.getBoolean("cfgDBrba", true));
				radioButtonOptionsB.setChecked(DriftBottleReloaded.sp.getBoolean("cfgDBrbb", false));
				spinnerBeach.setSelection(DriftBottleReloaded.sp.getInt("cfgDBbeach", 1));				
			      
				new AlertDialog.Builder(mActivity)
				.setIcon(R.drawable.icon)
				.setTitle("Options")
				.setView(textEntryView)
				.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {						
									// The in-memory signature is trimmed, but the untrimmed text
									// is what gets stored and reloaded in onCreate.
									OPT_SIGN = editTextOptions.getText().toString().trim();
									// Only radio B decides national-only fetching; radio A's state
									// is just stored and restored.
									OPT_NATONLY = radioButtonOptionsB.isChecked();
									//save options
									DriftBottleReloaded.sp.edit().putString("cfgDBsign", editTextOptions.getText().toString()).commit();
									DriftBottleReloaded.sp.edit().putBoolean("cfgDBrba", radioButtonOptionsA.isChecked()).commit();
									DriftBottleReloaded.sp.edit().putBoolean("cfgDBrbb", radioButtonOptionsB.isChecked()).commit();
									DriftBottleReloaded.sp.edit().putInt("cfgDBbeach", spinnerBeach.getSelectedItemPosition()).commit();
							}
						})
						.setNegativeButton("Cancel", 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
						}).create().show();
						 
				break;
			}
			// Sends the newest local message to the server, and stops without a request if the
			// database has none.
			case HDL_POSTMSG: {
				// get last message ID
				DBManager dbmgr = new DBManager(mActivity);
				int lastNewId = dbmgr.getLastNewId();
				Msg dbmsg = dbmgr.getMsgById(lastNewId);
				if(dbmsg == null){
					dbmgr.closeDB();
					break;
				}
				String url = SERVER_URL+"/postMsg";
				// For message "hi" and signature "Bob" the text becomes
				// "<main>hi</main><sign>Bob</sign>".
				String msgText = "<main>"+dbmsg.getDbmsg()+"</main>";
				if(OPT_SIGN.length() > 0){
					msgText += "<sign>"+OPT_SIGN+"</sign>";
				}
				// Both extra ids must be positive to count as a reply; exp2 is the local id of the
				// message being answered.
				if(dbmsg.getDbexp1()>0 && dbmsg.getDbexp2()>0){
					//it is a reply: quote the original message
					Msg rmsg = dbmgr.getMsgById(dbmsg.getDbexp2());	
					if(rmsg!=null){
						String quote = rmsg.getDbmsg();
						if(quote.indexOf("<main>")>=0 && quote.indexOf("</main>")>=0){
							// Takes the text between the first <main> and the first </main>, with
							// 6 skipping the opening tag; a stored message without both tags adds
							// no quote.
							quote = quote.substring(quote.indexOf("<main>")+6,quote.indexOf("</main>"));
							msgText += "<quote>"+quote+"</quote>";
						}
					}else{
						msgText += "<quote>Reply your message ...</quote>";
					}
				}
				dbmgr.closeDB();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The sign field is UID*4+9, so UID 10 sends 49; lat and lon are always "0".
				nvps.add(new BasicNameValuePair("sign", (""+(UID*4+9))));
				nvps.add(new BasicNameValuePair("uid", (""+UID)));
				nvps.add(new BasicNameValuePair("rid", ""+dbmsg.getDbexp1()));
				nvps.add(new BasicNameValuePair("date", ""+dbmsg.getDbdates()));
				nvps.add(new BasicNameValuePair("from", dbmsg.getDbfrom()));
				nvps.add(new BasicNameValuePair("to", dbmsg.getDbexp3()));
				nvps.add(new BasicNameValuePair("msg", msgText));
				nvps.add(new BasicNameValuePair("dev", DEVID));
				nvps.add(new BasicNameValuePair("lat", "0"));
				nvps.add(new BasicNameValuePair("lon", "0"));
				// The POST form of AsyncHttpRequest is given the field list instead of a reply
				// code.
				AsyncHttpRequest ahr = new AsyncHttpRequest(url, AsyncHttpRequest.POST, mHandler, nvps);
				ahr.start();
				break;
			}
			case HDL_POSTMSGOK: {
				Bundle b = msg.getData();
				String response = b.getString("response");
				// The body must parse as an integer server id; any other text sends HDL_NETERRPOST
				// and stops before the database is touched.
				int servid = 0;
				try{
					servid = Integer.parseInt(response);
				}catch(Exception e){
					// no id: the server did not keep the bottle, so it stays unsent
					sendEmptyMessage(HDL_NETERRPOST);
					break;
				}
				// get last message ID
				DBManager dbmgr = new DBManager(mActivity);
				int lastNewId = dbmgr.getLastNewId();
				Msg dbmsg = dbmgr.getMsgById(lastNewId);
				if(dbmsg == null){
					dbmgr.closeDB();
					break;
				}
				// State 2 marks it sent, and the paper field keeps the id that the server
				// returned.
				dbmsg.setDbstate(2);
				dbmsg.setDbpaper(servid);
				dbmgr.updateMsg(dbmsg);
				mActivity.postSucc();
				updateMenuSent(dbmgr.getSentCount());
				dbmgr.closeDB();
				break;
			}
			case HDL_GETMSG: {
				// ask for new messages
				String countryCode = Locale.getDefault().getCountry();
				// The sign field is UID*3+7, so UID 10 sends 37; myc is the default locale's
				// country, for example "US".
				String url = SERVER_URL+"/getMsg?uid="+UID+"&sign="+(UID*3+7)+"&myc="+countryCode;
				if(OPT_NATONLY){
					// National-only mode adds a from parameter with the same country code.
					url = SERVER_URL+"/getMsg?uid="+UID+"&sign="+(UID*3+7)+"&myc="+countryCode+"&from="+countryCode;		
				}
				AsyncHttpRequest ahr = new AsyncHttpRequest(url, AsyncHttpRequest.GET, mHandler, HDL_GETMSGOK);
				ahr.start();
				break;
			}
			// Expects a "bottles" entry holding a JSON array; each bottle is stored as a new local
			// message.
			case HDL_GETMSGOK: {
				DBManager dbmgr = new DBManager(mActivity);
				try{					
					Bundle b = msg.getData();
					String response = b.getString("response");
					JSONObject jsonObject = new JSONObject(response);
					String bottlesString = jsonObject.getString("bottles");
					JSONArray jsonArray = new JSONArray(bottlesString);
					for(int i=0;i<jsonArray.length();++i) {
						jsonObject = jsonArray.getJSONObject(i);
						Msg dbmsg = new Msg();
						// exp1 keeps the sender's userid, the received date is the device's
						// current date, and the other fields are set to 0 or empty.
						dbmsg.setDbstate(4); // received from the server
						dbmsg.setDbfrom(jsonObject.getString("dbfrom"));
						dbmsg.setDbpaper(0);
						dbmsg.setDbshape(0);
						dbmsg.setDbmsg(jsonObject.getString("dbmsg"));
						dbmsg.setDbdates(jsonObject.getInt("dbdate"));
						dbmsg.setDbdater(Msg.getSystemDate());
						dbmsg.setDbexp1(jsonObject.getInt("userid"));
						dbmsg.setDbexp2(0);
						dbmsg.setDbexp3("");
						dbmsg.setDbexp4("");
						dbmgr.newMsg(dbmsg);
					}
					findBottleShow(dbmgr.getFindBottleCount(),true);
				}catch(Exception e){
					Log.e(LOG_TAG, "HDL_GETMSGOK: "+e);
					findBottleShow(dbmgr.getFindBottleCount(),false);
				}finally{
					// Runs on both paths, so the database is closed even after an error.
					dbmgr.closeDB();					
				}
				break;
			}			
			// Only informs the user; nothing is retried.
			case HDL_NETERR: {
				new AlertDialog.Builder(mActivity)
				.setTitle("Sorry")
				.setMessage("Connect to server failure. Please make sure you are connected to the Internet.")
				.setPositiveButton("OK", null)
				.show();	
				break;
			}
			case HDL_NETERRPOST: {
				new AlertDialog.Builder(mActivity)
				.setTitle("Sorry")
				.setMessage("Connect to server failure. Please make sure you are connected to the Internet.")
				.setPositiveButton("OK", null)
				.show();
				// After the error the game is told to show the bottle again.
				mActivity.showBottle();
				break;
			}
			case HDL_READMSG: {
				// switch to read message activity
				DBManager dbmgr = new DBManager(mActivity);
				// Opens the reader on the id the database gives for the newest found bottle.
				int newID = dbmgr.getFindNewId();
				dbmgr.closeDB();					
				Intent intent = new Intent(mActivity, ReadMsgActivity.class);
				intent.putExtra("msgID", newID);
				mActivity.startActivity(intent);
				break;
			}
			case HDL_MSINIT: {
				scenePage = 0;
				// Entering the title scene resets scenePage and starts or stops music from
				// cfgDBbgm, which defaults to on.
				mActivity.playBgSound(DriftBottleReloaded.sp.getBoolean("cfgDBbgm", true));
				break;
			}
			}
		}
	}
}
