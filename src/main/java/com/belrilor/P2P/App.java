/*
 * Keeps the running Application in a static field so code outside activities can look up string
 * resources.
 */
package com.belrilor.P2P;

import android.app.Application;

public class App extends Application
{
	private static App app_;

	@Override
	public void onCreate()
	{
		super.onCreate();
		app_ = this;
	}

	public static String getResourceString( int id )
	{
		return app_.getString( id );
	}
}
