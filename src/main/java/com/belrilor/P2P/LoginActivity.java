/*
 * Shows the login layout, sends the typed user and password through the shared CameraClient and
 * toasts the reply, or switches to the registration screen and closes itself.
 */
package com.belrilor.P2P;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import org.json.JSONArray;

/** Login screen: logs in through the shared CameraClient and opens registration. */
public class LoginActivity extends SherlockActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		this.setContentView( R.layout.login );
	}

	public void login( View v )
	{
		// The listener removes itself on its first result, whichever request produced it, so it
		// fires only once.
		CameraClient.shareCameraClient().addServerResultListener(
				new CameraClient.ServerResultListener(){
					@Override
					public void serverResult( String resultsString, JSONArray jsonArray )
					{
						CameraClient.shareCameraClient().removeServerResultListener( this );
						// Known status codes become localized text; any other result, such as a
						// validation or exception message, is shown as is.
						if ( resultsString.equals( "LOGIN_OK" ) )
						{
							resultsString = getString( R.string.login_success );
						}
						else if ( resultsString.equals( "LOGIN_FAIL" ) )
						{
							resultsString = getString( R.string.login_fail );
						}
						Toast.makeText( LoginActivity.this, resultsString, Toast.LENGTH_LONG ).show();
					}
				});
		CameraClient.shareCameraClient().login(
				( (EditText) findViewById( R.id.userEditText ) ).getText().toString(),
				( (EditText) findViewById( R.id.passwordEditText ) ).getText().toString() );
	}

	public void register( View v )
	{
		this.startActivity( new Intent( this, RegisterActivity.class ) );
		// Finishing takes the login screen off the back stack while registration is shown.
		this.finish();
	}
}
