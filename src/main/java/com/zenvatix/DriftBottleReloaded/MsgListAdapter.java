/*
 * Binds Msg objects to rows that each have two text views, and reuses recycled row views. The
 * header line depends on setType: type 0 shows the send date and the sender's country name, and
 * type 1 shows the date with " Reply" when dbexp1 is positive. The body line always shows the
 * message text.
 */
package com.zenvatix.DriftBottleReloaded;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MsgListAdapter extends ArrayAdapter{

	private static final int mLayout=R.layout.msglist;
	protected LayoutInflater mInflater;
	private int adapterType=0;
	/**
	 * Medium date format only, with no time of day, taken from the application context.
	 */
	private java.text.DateFormat df=DateFormat.getMediumDateFormat(DBApplication.getAppContext());
	
	public MsgListAdapter(Context context,List<Msg> objects) {
		super(context, R.layout.msglist, objects);
		
		mInflater=LayoutInflater.from(context);
		
	}
	
	public void setType(int type){
		adapterType=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(mLayout, null);
		}
		
		Msg item=(Msg) getItem(position);
		
		TextView tvA=(TextView)convertView.findViewById(R.id.textViewA);
		TextView tvB=(TextView)convertView.findViewById(R.id.textViewB);

		if(adapterType==0){
			// Uses dbfrom as the country, so getDisplayCountry names it in the device's language.
			Locale locale=new Locale(Locale.getDefault().getLanguage(),item.getDbfrom());
			// dbdates is in seconds; the 1000L factor turns it into milliseconds in long
			// arithmetic, so 5 becomes 5000 ms.
			tvA.setText( df.format(new Date(item.getDbdates()*1000L))+" From:"+locale.getDisplayCountry());
		}else if(adapterType==1){
			tvA.setText( df.format(new Date(item.getDbdates()*1000L))+(item.getDbexp1()>0?" Reply":""));
		}
		tvB.setText(item.getDbmsg());
		
		return convertView;
	}
	
}
