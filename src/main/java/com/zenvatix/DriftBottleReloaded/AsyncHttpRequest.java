/*
 * Performs one HTTP GET or POST on its own thread and hands the body of a 200 reply back through
 * an Android Handler, as a Bundle string under the key "response". The caller picks a constructor
 * and then calls start(). The params constructor supplies the form body that POST sends, and the
 * type constructor supplies the Message code that GET replies carry. Each run makes a fresh
 * DefaultHttpClient and shuts its connection manager down once the response is handled.
 */
package com.zenvatix.DriftBottleReloaded;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class AsyncHttpRequest extends Thread {

	private final String mURL;

	private final Handler mHandler;

	/**
	 * Compared with GET (0) and POST (1) in run(); any other value makes run() do nothing.
	 */
	private final int mMethod;

	/**
	 * Message code for GET replies; a value of 0 or below suppresses the reply, and it stays 0
	 * when the params constructor is used.
	 */
	private int mType;

    /**
     * Form fields for POST; left null by the type constructor.
     */
    private List<NameValuePair> mParams;

	public static final int POST = 1, GET = 0;

	public AsyncHttpRequest(String url, int method, Handler handler, List<NameValuePair> params) {
		this.mURL = url;
		this.mHandler = handler;
		this.mMethod = method;
        this.mParams = params;
	}

    public AsyncHttpRequest(String url, int method, Handler handler, int type) {
        this.mURL = url;
        this.mHandler = handler;
        this.mMethod = method;
        this.mType = type;
    }

	@Override
	public void run() {
		if (mMethod == GET) {
            try {
                HttpGet httpRequest = new HttpGet(mURL);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // A non-200 status sends nothing, and since it throws no exception it reaches no
                // error message either.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    if(mType>0) {
                        String response = EntityUtils.toString(httpResponse.getEntity());
                        Bundle b = new Bundle();
                        b.putString("response", response);
                        Message msg = mHandler.obtainMessage();
                        msg.what = mType;
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                    }
                }
                // Runs after the status check whether or not a message was sent, releasing the
                // client's connections.
                httpClient.getConnectionManager().shutdown();
            }catch (Exception exception){
            }
        }else if(mMethod == POST) {
            try{
                HttpPost httpRequest = new HttpPost(mURL);
                // Pairs are URL-form-encoded in UTF-8, so a field name with value "a b" is sent as
                // name=a+b.
                httpRequest.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if(httpResponse.getStatusLine().getStatusCode() == 200){
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    Bundle b = new Bundle();
                    b.putString("response", response);
                    Message msg = mHandler.obtainMessage();
                    // POST replies always use HDL_POSTMSGOK, whatever type holds.
                    msg.what = DriftBottleReloaded.HDL_POSTMSGOK;
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
                httpClient.getConnectionManager().shutdown();
            }catch (Exception exception){
                // Only POST reports failure, as an empty HDL_NETERRPOST message.
                mHandler.sendEmptyMessage(DriftBottleReloaded.HDL_NETERRPOST);
            }
        }

	}

}
