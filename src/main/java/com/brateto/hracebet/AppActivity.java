/*
 * The main game activity, built on the Sonar framework and Cocos2d-x. At creation it pushes device
 * facts (SIM country, signing-certificate hashes, store and version) into native code through JNI
 * methods, and it wires the plugin and Facebook wrappers into the GL view, activity results and
 * saved state. A network check runs on every resume and on connectivity broadcasts. When the
 * device is offline, a blocking dialog's button restarts the activity and tells native code to
 * leave the game layer. The static isAppMovedToBackgroundBySelf flag ties that dialog to onStop's
 * delayed exit check.
 */
package com.brateto.hracebet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.appnext.appnextsdk.AppnextTrack;

import java.security.MessageDigest;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PluginWrapper;

import sonar.systems.framework.SonarFrameworkActivity;
import sonar.systems.framework.SonarFrameworkFunctions;

public class AppActivity extends SonarFrameworkActivity
{	
	/**
	 * Preference file shared with InstallReceiver for the tracking draw.
	 */
	public static final String PREF_NAME = "pref_764jh";
	public static final String TRACKING_DRAW = "say_what79fuy76";
	
	/**
	 * When false, neither this activity nor InstallReceiver draws or tracks.
	 */
	public static final boolean IS_TRACKING_DRAW_ENABLED = true;
	
	/**
	 * Set when the offline dialog is shown and cleared on the next onResume; while it is true,
	 * onStop's delayed exit is skipped.
	 */
	private static boolean isAppMovedToBackgroundBySelf = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		// Get country code
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String countryCodeValue = "UNKNOWN";
		
		try
		{
			// A null manager or a null result throws here, so the catch sends UNKNOWN instead.
			countryCodeValue = tm.getSimCountryIso().toUpperCase();
			updateCountryCode(countryCodeValue);	
		}
		
		catch(final Throwable t) 
		{		
			updateCountryCode("UNKNOWN");
		}
		
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			            
			for (Signature signature : info.signatures) 
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				// Base64.DEFAULT output ends in a newline and may contain +, / and =, so stripping
				// every non-alphanumeric run leaves only letters and digits; each signature's hash
				// is sent separately.
				hash = hash.replaceAll("[^a-zA-Z0-9]+","");
				saveSystemHash(hash);
			}
        } 
		
		catch (final Throwable e) 
		{      
			e.printStackTrace();
        }
    		
		try
    	{
    		if(IS_TRACKING_DRAW_ENABLED)
    		{
	    		SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);		
	    		
	    		// TRACKING_DRAW is drawn once per install in the range 0..4 and then kept.
	    		// InstallReceiver reads and writes the same key, so whichever runs first picks the
	    		// value. Only 0, roughly one install in five, enables tracking.
	    		if(pref.getInt(TRACKING_DRAW, -1) < 0)
				{
					pref.edit().putInt(TRACKING_DRAW, new Random().nextInt(5)).commit();
				}
				
				if(pref.getInt(TRACKING_DRAW, -1) >= 0)
				{
					if(pref.getInt(TRACKING_DRAW, -1) % 5 == 0)
					{
						AppnextTrack.track(this);				
					}
				}	
    		}
		}
		
		catch(final Throwable t) {}
		
		try
		{
			if("google".equalsIgnoreCase("amazon"))
			{
				saveUserStore("amazon");
			}
			
			else
			{
				saveUserStore("googleplay");
			}	
		}
		
		catch(final Throwable t) {}
		
		try
		{
			saveAppVersionString("2.0.0");		
		}
		
		catch(Exception e) {}
		
		if("google".equalsIgnoreCase("google_pro"))
		{
			appGratisUser(true);	
		}
		
		try
		{
			// Marks the user when the named package is installed; if the package is absent, the
			// native flag is left untouched.
			if(checkIfPackageInstalled(this, "com.imediapp.appgratisv3"))
			{
				appGratisUser(true);			
			}
		}
		
		catch(Throwable t) {}
	}
	
	 @Override
	protected void onStart() 
	 {
		 super.onStart();
		 
		 SharedPreferences prefs = getSharedPreferences("pref_h765h", Context.MODE_PRIVATE);
		 // The launch counter defaults to 1 on the first start. The popup appears when count % 13
		 // == 9, which is on starts 9, 22, 35 and so on, unless has_rated00 is already true. The
		 // counter is bumped on every start.
		 long startCount = prefs.getLong("num_hf6", 1);		 
		 
		 if(startCount % 13 == 9)
		 {
			 if(!prefs.getBoolean("has_rated00", false))
			 {
				 SonarFrameworkFunctions.showRatePopup();				
			 }		 
		 }
		 
		 prefs.edit().putLong("num_hf6", startCount + 1).commit();
	 }
	 
	 /**
	  * getPackageInfo throws when the package is absent, and the catch leaves packageInfo null, so
	  * the method returns false instead of an exception.
	  */
	 public static boolean checkIfPackageInstalled(final Context cont, final String pName)
	 {
		boolean isPackageInstalled = false;
		PackageManager packageManager = cont.getPackageManager();
        PackageInfo packageInfo = null;
        
    	try
        {
        	packageInfo = packageManager.getPackageInfo(pName, 0);
        } 
    	
    	catch (final Throwable e) { }
    	
    	if(packageInfo != null)
    	{
    		isPackageInstalled = true;
    	}
    	
    	return isPackageInstalled;
	 }
	
	/**
	 * JNI entry points whose bodies live in the game's native library.
	 */
	public static native void updateCountryCode(String code);
	public static native void saveSystemHash(String hash);
	public static native void saveUserStore(String code);
	public static native void saveAppVersionString(String version);
	public static native void appGratisUser(boolean isAppGratisUser);
	public static native void exitGameLayer(boolean isExitApp);
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		isAppMovedToBackgroundBySelf = false;
		// A fresh intent for this activity; it is the one the Try Again button restarts.
		AppActivity.checkNetworkConnection(new Intent(this, AppActivity.class));
    }
		
	public static void checkNetworkConnection(final Intent in)
	{		
		final Cocos2dxActivity sContext = Cocos2dxActivity.getContext();
		
		// Does nothing when there is no live Cocos2d-x activity or no intent, or while the network
		// is available.
		if(sContext != null && in != null)
		{
			if(!sContext.isNetworkAvailable(sContext))
			{
				try
				{
					// Set before the dialog appears, so that an onStop check firing before the
					// next onResume skips its own finishApp call.
					isAppMovedToBackgroundBySelf = true;
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(sContext);
					dialog.setTitle("Connection error!")
					.setMessage("Unable to connect with the server. Check your internet connection and try again.")
		            .setPositiveButton("Try Again", new DialogInterface.OnClickListener()
					{
		    		    @Override
						public void onClick(DialogInterface dialogInterface, int which)
		    		    {
		    		    	// The restart runs 200 ms after finishApp(false) below. setFlags first
		    		    	// replaces any earlier flags and NEW_TASK is then added, so the intent
		    		    	// carries exactly CLEAR_TOP and NEW_TASK.
		    		    	new Handler().postDelayed(new Runnable()
		    		    	{
		    		    	    @Override
		    		    	    public void run()
		    		    	    {
		    		    	    	try
		    		    	    	{
			    		    	    	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		    	    	in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			    		    	    	
			    		    	    	sContext.startActivity(in);
		    		    	    	}
		    		    	    	
		    		    	    	catch(final Throwable t)
		    		    	    	{
		    		    	    		t.printStackTrace();
		    		    	    	}
		    		    	    }
		    		    	}, 200);  
		    		    	
		    		    	AppActivity.finishApp(false);
		    		    }
		    		})		    		
		            .setCancelable(false)
		            .setOnKeyListener(null)
		    		.setIcon(R.mipmap.ic_launcher)
		            .show();
				}
				
				catch(final Throwable t) {}
			}
		}
	}
	
	public static void finishApp(boolean isExitGame)
	{
		// Only forwards to native code; the Java activity itself is not finished here.
		exitGameLayer(isExitGame);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		// Ten seconds after the activity stops, native code is told to exit the game layer, but
		// only if the game activity still lacks focus, the network is up, and the offline dialog
		// did not cause the move to the background.
		new Handler().postDelayed(new Runnable()
		{
		    @Override
		    public void run()
		    {
		    	Cocos2dxActivity sContext = Cocos2dxActivity.getContext();
		    	
		    	if(sContext != null)
		    	{
		    		if(!sContext.hasWindowFocus() && AppActivity.this.isNetworkAvailable(sContext) && !isAppMovedToBackgroundBySelf)
		    		{
		    			finishApp(false);
		    		}
		    	}
		    }
		}, 10000);
    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		// PluginWrapper is initialised with the activity before it receives the GL view, and the
		// view is returned unchanged.
		Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        
        // plugin-support
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        
        // facebook wrapper
        FacebookWrapper.onCreate(this);
        
        return glSurfaceView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Plugins see the result first, and super runs only if none of them consumed it; the
        // Facebook wrapper receives the result in every case.
        if (!PluginWrapper.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        
        // facebook wrapper
        FacebookWrapper.onAcitivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Lets the Facebook wrapper add its state to the same bundle after the activity has saved
		// its own.
		FacebookWrapper.onSaveInstanceState(outState);
	}
}
