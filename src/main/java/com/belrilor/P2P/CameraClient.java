/*
 * Checks login or registration input, then on a new thread sends the request as one JSON array
 * line to the host and port held in string resources, and reads one line back. Every outcome goes
 * to all current listeners on the main thread: validation error text, the reply's first element,
 * or an exception's text. A listener must therefore be added before login or register is called.
 */
package com.belrilor.P2P;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/** Client of the camera server: a JSON array line out and one back, a connection each. */
public class CameraClient
{
	public interface ServerResultListener
	{
		void serverResult( String resultsString, JSONArray jsonArray );
	}

	private static final CameraClient cameraClient_ = new CameraClient();
	private final CopyOnWriteArrayList<ServerResultListener> listeners_ = new CopyOnWriteArrayList<>();

	public static CameraClient shareCameraClient()
	{
		return cameraClient_;
	}

	public void addServerResultListener( ServerResultListener listener )
	{
		listeners_.add( listener );
	}

	public void removeServerResultListener( ServerResultListener listener )
	{
		listeners_.remove( listener );
	}

	public void login( String user, String password )
	{
		// Passing the password as its own confirmation means the mismatch check always passes for
		// login.
		this.send( user, password, password, new JSONArray().put( "LOGIN" ).put( user ).put( password ) );
	}

	public void register( String user, String password, String verifyPassword, String email )
	{
		this.send( user, password, verifyPassword, new JSONArray().put( "REGIST" ).put( user ).put( password ).put( email ) );
	}

	private void send( String user, String password, String verifyPassword, JSONArray request )
	{
		// The first failing check wins and 0 means valid; with both fields empty, the user_empty
		// message is sent.
		int error = user.isEmpty() ? R.string.user_empty
				: password.isEmpty() ? R.string.password_empty
				: !user.matches( "\\w+" ) ? R.string.input_not_special
				: !password.equals( verifyPassword ) ? R.string.password_mismatch : 0;
		if ( error != 0 )
		{
			this.answer( App.getResourceString( error ), null );
			return;
		}
		new Thread( () -> {
			try ( Socket socket = new Socket( App.getResourceString( R.string.server_host ),
					Integer.parseInt( App.getResourceString( R.string.server_port ) ) ) )
			{
				// A reply slower than ten seconds throws, and the exception text is reported.
				socket.setSoTimeout( 10000 );
				socket.getOutputStream().write( ( request + "\n" ).getBytes( "UTF-8" ) );
				JSONArray jsonArray = new JSONArray( new Scanner( socket.getInputStream(), "UTF-8" ).nextLine() );
				this.answer( jsonArray.getString( 0 ), jsonArray );
			}
			catch ( Exception e )
			{
				this.answer( e.toString(), null );
			}
		} ).start();
	}

	private void answer( String resultsString, JSONArray jsonArray )
	{
		new Handler( Looper.getMainLooper() ).post( () -> {
			// The copy-on-write list lets a listener remove itself during this loop.
			for ( ServerResultListener listener : listeners_ )
			{
				listener.serverResult( resultsString, jsonArray );
			}
		} );
	}
}
