/*
 * Registration screen that sends the entered username, password, confirmation and email to the
 * shared CameraClient and reacts to its reply. register clears the hint, shows a progress dialog
 * and attaches a reply listener before starting the request. The listener either returns to the
 * login screen on REGIST_OK, or shows a message for the failure code in the hint view. The Back
 * button, the back key and a successful registration all start LoginActivity and finish this one,
 * and onDestroy detaches the stored listener.
 */
package com.belrilor.P2P;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import org.json.JSONArray;

public class RegisterActivity extends SherlockActivity
{
	private CameraClient.ServerResultListener listener_;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		this.setContentView( R.layout.register );
		
    	// Fixes the layout's height to the display height in pixels. The returned params object is
    	// changed in place, which takes effect because the view has not been laid out yet during
    	// onCreate.
    	RelativeLayout registerRelativeLayout = (RelativeLayout)this.findViewById( R.id.registerRelativeLayout );
    	ViewGroup.LayoutParams params = registerRelativeLayout.getLayoutParams();  
	    params.height = this.getWindowManager().getDefaultDisplay().getHeight();  
	}
	
    public void back( View v  )
    {
    	Intent mainIntent = new Intent( RegisterActivity.this, LoginActivity.class );
    	this.startActivity( mainIntent );
    	this.finish();
    }
    
    /**
     * v is never read, so null is accepted; the test calls register(null).
     */
    public void register( View v  )
    {
		System.out.println( "register" );
		
		TextView hintTextView = (TextView) findViewById( R.id.hintTextView );
		hintTextView.setText( "" );
		
		// Final so the anonymous listener can dismiss it; every reply dismisses it, whether it is
		// a success or a failure.
		final ProgressDialog dialog = ProgressDialog.show(this, "", getResources().getText( R.string.register ) + "...");
		
		
		EditText userEditText = (EditText) findViewById( R.id.userEditText );
		EditText passwordEditText = (EditText) findViewById( R.id.passwordEditText );
		EditText verifyPasswordEditText = (EditText) findViewById( R.id.verifyEditText );
		EditText emailEditText = (EditText) findViewById( R.id.emailEditText );		
		
		// Each tap adds a listener, removed on its result or at onDestroy.
		CameraClient.shareCameraClient().addServerResultListener(
				listener_ = new CameraClient.ServerResultListener(){
					@Override
					public void serverResult( String resultsString, JSONArray jsonArray )
					{
						// Detaching first means a later reply from another request does not run
						// this handler a second time.
						CameraClient.shareCameraClient().removeServerResultListener( this );
						if ( resultsString.equals( "REGIST_OK" ) )
						{
							Toast.makeText( RegisterActivity.this, R.string.register_success, Toast.LENGTH_LONG ).show();
							
							Intent mainIntent = new Intent( RegisterActivity.this, LoginActivity.class );
							RegisterActivity.this.startActivity( mainIntent );
							RegisterActivity.this.finish();	
						}
						else
						{
							// Known failure codes become localized messages; any other code falls
							// through and is shown as the raw server string.
							if ( resultsString.equals( "REGIST_FAIL_USERNAME_WRONGFORMAT" ) )
							{
								// The cast relies on getText returning a String, which it does for
								// unstyled string resources.
								resultsString = (String)getResources().getText( R.string.username_error );
							}
							else if ( resultsString.equals( "REGIST_FAIL_PASSWORD_WRONGFORMAT" ) )
							{
								resultsString = (String)getResources().getText( R.string.password_error );
							}
							else if ( resultsString.equals( "REGIST_FAIL_EMAIL_WRONGFORMAT" ) )
							{
								resultsString = (String)getResources().getText( R.string.email_error );
							}
							else if ( resultsString.equals( "REGIST_FAIL_USER_EXIST" ) )
							{
								resultsString = (String)getResources().getText( R.string.username_exists );
							}
							else if ( resultsString.equals( "REGIST_FAIL_EMAIL_EXIST" ) )
							{
								resultsString = (String)getResources().getText( R.string.email_exists );
							}
								
							TextView  hintTextView = (TextView) findViewById( R.id.hintTextView );
							hintTextView.setText( resultsString );
						}
						dialog.dismiss();
					}
				});
		// Called only after the listener is attached, so a reply cannot arrive before anything is
		// listening.
		CameraClient.shareCameraClient().register( 
				userEditText.getText().toString(),
				passwordEditText.getText().toString(),
				verifyPasswordEditText.getText().toString(),
				emailEditText.getText().toString() );
    }

    @Override
    protected void onDestroy()
    {
    	// listener_ holds only the listener from the most recent tap, and it is null if register
    	// was never tapped.
    	CameraClient.shareCameraClient().removeServerResultListener( listener_ );
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK  )
        {
        	Intent mainIntent = new Intent( RegisterActivity.this, LoginActivity.class );
        	this.startActivity( mainIntent );
        	this.finish();			
           // Returning true consumes the key, so the default back handling does not also run.
           return true;
        }
        else
        {
           return super.onKeyDown( keyCode, event );
        }
    }
}
