/*
 * Robolectric tests that drive the shared CameraClient singleton and the login and registration
 * screens. testLogin attaches one listener that records every reply in resultsString_, and each
 * assertLogin then clears that field, calls login and spins the main looper until a reply is
 * stored. testRegister checks that the login screen opens registration, and that a reply arriving
 * after destroy leaves the hint empty. It then registers an existing user and a new one and
 * expects exactly one navigation back to login.
 */
package com.belrilor.P2P.test;

import android.widget.EditText;
import android.widget.TextView;

import junit.framework.TestCase;

import com.belrilor.P2P.App;
import com.belrilor.P2P.CameraClient;
import com.belrilor.P2P.LoginActivity;
import com.belrilor.P2P.R;
import com.belrilor.P2P.RegisterActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraClientTest extends TestCase
{
	String  resultsString_;
	
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		System.out.println( "setUp" );
	}
		
	@Test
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
		
		// Empty fields and special characters are expected to yield localized resource strings,
		// while valid input yields raw server codes such as LOGIN_OK and LOGIN_FAIL.
		this.assertLogin( "", "12", App.getResourceString( R.string.user_empty ) );   
		this.assertLogin( "yrf", "", App.getResourceString( R.string.password_empty ) );
		this.assertLogin( "yrf", "123", "LOGIN_OK" );
		this.assertLogin( "yrf*# ", "123", App.getResourceString( R.string.input_not_special ) );
		this.assertLogin( "yrf", "12", "LOGIN_FAIL" );
	}
	
	/**
	 * Busy-waits, running the main looper, until the listener stores a result; the client answers
	 * every call.
	 */
	private void assertLogin( String userString, String passwordString, String resultString )	
	{
		// Reset so that the loop waits for this call's reply rather than seeing the previous one.
		this.resultsString_ =  null;
		CameraClient.shareCameraClient().login( userString, passwordString );
		while ( this.resultsString_ == null )
		{
			ShadowLooper.idleMainLooper();
		}
		assertEquals( resultString, this.resultsString_ );
	}
	
	@Test
	public void testRegister()
	{
		LoginActivity loginActivity = Robolectric.setupActivity( LoginActivity.class );
		loginActivity.findViewById( R.id.registerButton ).performClick();
		assertEquals( RegisterActivity.class.getName(), shadowOf( loginActivity ).getNextStartedActivity().getComponent().getClassName() );
		var controller = Robolectric.buildActivity( RegisterActivity.class ).setup();
		// Submits all-empty fields, then destroys the screen at once so its listener is detached
		// before any reply.
		controller.get().register( null );
		controller.destroy();
		// Delivers any pending reply; the hint must stay empty because register cleared it and no
		// listener is left to write to it.
		ShadowLooper.idleMainLooper();
		assertEquals( "", ( (TextView) controller.get().findViewById( R.id.hintTextView ) ).getText() );
		RegisterActivity activity = Robolectric.setupActivity( RegisterActivity.class );
		// "yrf" is expected to fail as an existing user, so the same activity stays open for the
		// second attempt.
		this.register( activity, "yrf" );
		this.register( activity, "newuser" );
		// getNextStartedActivity removes the intent it returns, so the null on the next call
		// proves the failed attempt started nothing.
		assertEquals( LoginActivity.class.getName(), shadowOf( activity ).getNextStartedActivity().getComponent().getClassName() );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
	}

	private void register( RegisterActivity activity, String user )
	{
		( (EditText) activity.findViewById( R.id.userEditText ) ).setText( user );
		( (EditText) activity.findViewById( R.id.passwordEditText ) ).setText( "123" );
		( (EditText) activity.findViewById( R.id.verifyEditText ) ).setText( "123" );
		( (EditText) activity.findViewById( R.id.emailEditText ) ).setText( user + "@b.cn" );
		activity.findViewById( R.id.registerButton ).performClick();
		// The latest dialog is the progress dialog from this click, and it is dismissed at the end
		// of the reply handler.
		while ( ShadowDialog.getLatestDialog().isShowing() )
		{
			ShadowLooper.idleMainLooper();
		}
	}
}
