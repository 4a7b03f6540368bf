package com.belrilor.P2P.test;

import android.test.AndroidTestCase;

import com.belrilor.P2P.App;
import com.belrilor.P2P.CameraClient;
import com.belrilor.P2P.R;

import org.json.JSONArray;

public class CameraClientTest extends AndroidTestCase
{
	String  resultsString_;
	
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		System.out.println( "setUp" );
	}
		
	public void testLogin()
	{
		System.out.println( "testLogin" );
		//测试登陆
		CameraClient.shareCameraClient().addServerResultListener(
		        new CameraClient.ServerResultListener()
		        {
			        @Override
			        public void serverResult( String resultsString,
			                JSONArray jsonArray )
			        {
			        			System.out.println( "assertEquals" );
			        			CameraClientTest.this.resultsString_ = resultsString;
			                }
		});
		
		this.assertLogin( "", "12", App.getResourceString( R.string.user_empty ) );   
		this.assertLogin( "yrf", "", App.getResourceString( R.string.password_empty ) );
		this.assertLogin( "yrf", "123", "LOGIN_OK" );
		this.assertLogin( "yrf*# ", "123", App.getResourceString( R.string.input_not_special ) );
		this.assertLogin( "yrf", "12", "LOGIN_FAIL" );
	}
	
	/**
	 * Busy-waits until the listener stores a result, so a missing server reply hangs the test
	 * forever.
	 */
	private void assertLogin( String userString, String passwordString, String resultString )	
	{
		// Cleared first so a result left from the previous call is not read as this call's answer.
		this.resultsString_ =  null;
		CameraClient.shareCameraClient().login( userString, passwordString );
		while ( this.resultsString_ == null )
		{
		}
		// Client-side validation errors arrive as localized strings and server results as raw
		// codes, so expected values mix both.
		assertEquals( resultString, this.resultsString_ );
	}
	
}
