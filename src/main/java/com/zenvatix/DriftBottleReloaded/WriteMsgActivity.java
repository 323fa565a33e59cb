/*
 * Lets the user write a new message, reply to one, or edit or delete a stored one, saving the
 * result through DBManager. onCreate reads the intent extras. A positive msgID loads that message
 * for editing; otherwise two reply ids are kept and later copied into the new message. The Done
 * handler then updates, deletes or inserts depending on the mode and finishes the activity. The
 * database helper opened in onCreate is closed in onDestroy.
 */
package com.zenvatix.DriftBottleReloaded;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

public class WriteMsgActivity extends Activity {
    private final Context context = this;
	private DBManager dbmgr;
	private boolean isEditMsg = false;
	private Msg msg = null;
	
	private int lastReplyId = 0;
	private int lastReplyMsgId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_msg);
		
		dbmgr = new DBManager(this);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// A msgID above zero selects edit mode; zero or a missing key means a new or reply
			// message.
			if (b.getInt("msgID", 0) > 0) {
				isEditMsg = true;
				this.setTitle("Edit Message");
				msg = dbmgr.getMsgById(b.getInt("msgID", 0));
				
				EditText metMsg = (EditText) findViewById(R.id.editTextMsg);
				metMsg.setText(msg.getDbmsg());
			} else {
				lastReplyId = b.getInt("msgDbexp1", 0);
				lastReplyMsgId = b.getInt("msgDbexp2", 0);
			}
		} else {
			this.setTitle("Write a new Message");
		}
		
		// The reply title needs both ids positive, e.g. 5 and 12; if either is zero the message is
		// treated as plain new.
		if (lastReplyId > 0 && lastReplyMsgId > 0) {
			this.setTitle("Write a reply Message");
		}
		
		//Done button listener
		final Button btDone = (Button) findViewById(R.id.buttonDone);
		btDone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Disabling the button first stops a second tap from saving the message again
				// before finish() closes the screen.
				btDone.setClickable(false);
				EditText metMsg = (EditText) findViewById(R.id.editTextMsg);
				String msgTxt = metMsg.getText().toString();
				if (isEditMsg) {
					// In edit mode, text that is empty after trimming deletes the stored row
					// instead of saving a blank message.
					if (msgTxt.trim().length() <= 0) {
						//delete empty message anyway
						dbmgr.delMsg(msg.getDbid());
						hideBottle();
					} else {
						// edit it
						msg.setDbmsg(msgTxt);
						dbmgr.updateMsg(msg);
						writeDone();
					}
				} else {
					if (msgTxt.trim().length() <= 0) {
						// Do nothing
					} else {
						// Save a new msg
						String country = Locale.getDefault().getCountry();
						// An empty or one-character locale country falls back to "US".
						if (country.length() <= 1) country = "US";
						
						// Arabic-script text from any locale outside the six listed codes is
						// tagged "SA"; e.g. an "FR" locale with Arabic text gives "SA", while "PK"
						// stays "PK".
						if (!country.equals("SA") && !country.equals("IQ")
								&& !country.equals("KW") && !country.equals("IR")
								&& !country.equals("AF") && !country.equals("PK")
								&& isArabicString(msgTxt.trim())) {
							country = "SA";
						}
						
						Msg m = new Msg();
						m.setDbstate(1);
						m.setDbfrom(country);
						m.setDbpaper(0);
						m.setDbshape(0);
						m.setDbmsg(msgTxt);
						m.setDbdates(Msg.getSystemDate());
						m.setDbdater(0L);
						m.setDbexp1(lastReplyId);
						m.setDbexp2(lastReplyMsgId);
						m.setDbexp3("");
						m.setDbexp4("");
						dbmgr.newMsg(m);
						writeDone();
					}
				}
				// Reached on every branch, so even blank new text closes the activity without
				// saving.
				finish();
			}
		});
		
		// Delete button
		final Button btDelMsg = (Button) findViewById(R.id.buttonDelete);
		btDelMsg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle("Confirm")
				.setMessage("Are you sure you want to delete this message?")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	
					public void onClick(DialogInterface dialog, int which) {
						// Only edit mode has a stored row to delete; for a new message, confirming
						// just closes the screen.
						if (isEditMsg) {
							dbmgr.delMsg(msg.getDbid());
							hideBottle();
						}
						finish();
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
			}
		});
	}
	
	//check if a string is an arabic one
	private boolean isArabicString(String txt) {
		// Returns true at the first character inside one of four Arabic Unicode ranges; empty text
		// returns false.
		boolean rtl = false;
		char c;
		for(int i = 0; i < txt.length(); i++) {
			c = txt.charAt(i);
			if ((c >= 0x0600 && c <= 0x06FF)||(c >= 0x0750 && c <= 0x077F)
					||(c >= 0xFB50 && c <= 0xFC3F)||(c >= 0xFE70 && c <= 0xFEFC)) {
				rtl = true;
				break;
			}
		}
		return rtl;
	}
	
	@Override
	protected void onDestroy() {
		// The helper opened in onCreate serves every button handler, so it is closed only when the
		// activity ends.
		dbmgr.closeDB(); // Close the db
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_write_msg, menu);
		return true;
	}
	
	private native void hideBottle();
	private native void writeDone();
}
