/*
 * Shows status-bar notifications for two kinds of broadcast sent to a subclass of this receiver:
 * scheduled local alarms that carry an alarm_message extra, and C2DM push messages. onReceive
 * loads the LocalNotificationManager preferences first. It then checks the local-alarm extras and,
 * separately, the intent action, so one intent can take both paths. Both paths end in
 * showNotification, which builds a custom RemoteViews layout from the static resource ids and
 * launch class; these stay 0 or null until they are assigned. C2DM registration results are stored
 * in a static token and passed to native code through GameActivity.Jni.
 */
package sts.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * Declared abstract, so only a subclass can serve as the receiver; every instance shares the
 * static configuration below.
 */
public abstract class NotificationReceiver extends BroadcastReceiver
{
	public static Class ms_notificationReceiverClass = null;
	
	/**
	 * Activity started when the user taps a notification; it is the explicit target of the content
	 * intent.
	 */
	public static Class ms_notificationLaunchClass = null;
	/**
	 * Resource ids: the icon drawable serves both as the small icon and as the image in the custom
	 * layout; the other three are the layout and its text and image view ids.
	 */
	public static int ms_notificationIcon = 0;
	public static int ms_notificationLayout = 0;
	public static int ms_notificationLayoutContent = 0;
	public static int ms_notificationLayoutIcon = 0;
	
    /**
     * Tag for every warning this class logs.
     */
    private static final String ms_packageName = "sts.game";
	
	/**
	 * Asks the C2DM service to register this app for the given sender id. The answer arrives later
	 * as a REGISTRATION broadcast, which handleRegistration processes. The app extra is a
	 * PendingIntent that identifies the calling package to the service.
	 */
	public static void register(Context context, String gcmSenderId)
	{
        Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
        registrationIntent.setPackage("com.google.android.gsf");
        registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        registrationIntent.putExtra( "sender", gcmSenderId );             
        context.startService(registrationIntent);
	}
	
	/**
	 * Works like register but sends no sender id; the service answers with a REGISTRATION
	 * broadcast that carries an unregistered extra.
	 */
	public static void unregister(Context context)
	{
        Intent regIntent = new Intent( "com.google.android.c2dm.intent.UNREGISTER" );
        regIntent.setPackage( "com.google.android.gsf" );
        regIntent.putExtra( "app", PendingIntent.getBroadcast( context, 0, new Intent(), 0 ));
        context.startService( regIntent );                            
    }

	/**
	 * Latest registration id received; only handleRegistration writes it.
	 */
	private static String ms_c2dmPushNotificationDeviceToken;
	
    @Override
	public void onReceive(Context context, Intent intent)
    {
    	// Preferences are reloaded on every broadcast, so the enabled checks below reflect the
    	// current settings.
    	LocalNotificationManager localNotificationManager = new LocalNotificationManager();
    	localNotificationManager.load( context );
    	
    	// Handle incoming local notification, if it exists.
    	{
	        Bundle extras = intent.getExtras();
	        if ( extras != null )
	        {
	        	String alarmMessage = extras.getString( "alarm_message" );
	        	// A missing int extra reads as 0, and in showNotification a local notification
	        	// with key 0 gets no launch type.
	        	int notificationKeyCrc = extras.getInt( "notification_key_crc" );
	        	int instanceKey = extras.getInt( "instance_key" );
	        	boolean restoredFromThePast = extras.getBoolean( "restored_from_the_past" );
	        	
	        	// Nothing is shown unless the manager reports that the preference exists and that
	        	// local notifications are enabled.
	        	if ( alarmMessage != null &&
	        		 localNotificationManager.getNotificationsPreferenceExists() &&
	        		 localNotificationManager.getLocalNotificationsEnabled() )
	        	{
	        		// A notification restored from the past is shown silently; sound and vibration
	        		// follow the preferences only when restored_from_the_past is false.
	        		boolean playNotificationSound = ( !restoredFromThePast && localNotificationManager.getNotificationSoundEnabled() );
	        		boolean vibrateDevice = ( !restoredFromThePast && localNotificationManager.getNotificationVibrateEnabled() );
	        		showNotification( context, alarmMessage, notificationKeyCrc, instanceKey, playNotificationSound, vibrateDevice, false );
	        	}
	        }
    	}
    	
    	// Handle incoming C2DM message, if it exists.
    	String action = intent.getAction();
    	// This is checked independently of the extras block above, so a broadcast with both an
    	// alarm message and a C2DM action is handled by both.
    	if ( action != null )
    	{
	        if ( action.equals( "com.google.android.c2dm.intent.REGISTRATION" ) )
	        {
	        	handleRegistration(context, intent);
	        }
	        else if ( action.equals( "com.google.android.c2dm.intent.RECEIVE" ) )
	        {
	        	Bundle extras = intent.getExtras();
	        	String pushMessage = extras.getString( "message" );
	        	
	        	if ( pushMessage != null &&
	        		 localNotificationManager.getNotificationsPreferenceExists() &&
	        		 localNotificationManager.getPushNotificationsEnabled() )
	        	{
	        		int hashOfMessage = pushMessage.hashCode(); // We need an arbitrary but consistent notification key CRC to give to this push notification.
	        		// Push notifications pass -1 as the instance key, so identical message text
	        		// always maps to the same notification id and replaces an earlier identical
	        		// push.
	        		showNotification( context, pushMessage, hashOfMessage, -1, localNotificationManager.getNotificationSoundEnabled(), localNotificationManager.getNotificationVibrateEnabled(), true );
	        	}
	        }
    	}
    }
    
    /**
     * Reads a REGISTRATION broadcast in priority order: an error extra first, then unregistered,
     * then registration_id. Errors and unregistration are only logged; a new id is stored and
     * forwarded to native code.
     */
    private void handleRegistration(Context context, Intent intent)
    {
        String registration = intent.getStringExtra("registration_id");
        if (intent.getStringExtra("error") != null)
        {
        	String errorType = intent.getStringExtra("error");
        	// Each known C2DM error code gets its own warning; any other code is logged as
        	// unhandled.
        	if ( errorType.equals( "SERVICE_NOT_AVAILABLE" ) )
        	{
            	Log.w( ms_packageName, "NotificationReceiver::SERVICE_NOT_AVAILABLE" );
        	}
        	else if ( errorType.equals( "ACCOUNT_MISSING" ) )
        	{
            	Log.w( ms_packageName, "NotificationReceiver::ACCOUNT_MISSING" );
        	}
        	else if ( errorType.equals( "AUTHENTICATION_FAILED" ) )
        	{
            	Log.w( ms_packageName, "NotificationReceiver::AUTHENTICATION_FAILED" );
        	}
        	else if ( errorType.equals( "TOO_MANY_REGISTRATIONS" ) )
        	{
            	Log.w( ms_packageName, "NotificationReceiver::TOO_MANY_REGISTRATIONS" );            	
        	}
        	else if ( errorType.equals( "INVALID_SENDER" ) )
        	{
            	Log.w( ms_packageName, "NotificationReceiver::INVALID_SENDER" );            	            	
        	}
        	else if ( errorType.equals( "PHONE_REGISTRATION_ERROR" ) )
        	{
            	Log.w( ms_packageName, "NotificationReceiver::PHONE_REGISTRATION_ERROR" );            	            	
        	}
        	else
        	{
            	Log.w( ms_packageName, "NotificationReceiver::UNHANDLED_ERROR" );            	            	
        	}
        }
        else if (intent.getStringExtra("unregistered") != null)
        {
            Log.w(ms_packageName, String.format( "NotificationReceiver::unregistered" ));
        }
        else if (registration != null)
        {
            // Pass the registration ID on to the native game code.
            
            ms_c2dmPushNotificationDeviceToken = registration;
            
            GameActivity.Jni.updatePushNotificationDeviceToken( ms_c2dmPushNotificationDeviceToken );
        }
    }
    
    // Reads the text color and size used by the platform's default notification layout.
    private static class NotificationStyleExtractor
    {
		/**
		 * Fallbacks kept if extraction fails or no marker view is found: black text at size 10, in
		 * scaled pixels.
		 */
		public Integer m_titleTextColor = Color.BLACK;
		public float m_titleTextSize = 10;
		public Integer m_contentTextColor = Color.BLACK;
		public float m_contentTextSize = 10;

		// Marker texts used to recognize the default notification's text views.
		private static String ms_sentinelTitleText = "SpacetimeStudiosSentinelTitle";
		private static String ms_sentinelContentText = "SpacetimeStudiosSentinelContent";

		/**
		 * Inflates the platform's default notification layout, filled with the two marker texts,
		 * into a throwaway LinearLayout. It then walks that layout to copy the style of the views
		 * showing those texts. Any exception leaves the defaults in place.
		 */
		public NotificationStyleExtractor(Context context)
		{
		    try
		    {
		        Notification notification = new Notification();
		        notification.setLatestEventInfo(context,
		            ms_sentinelTitleText, ms_sentinelContentText,
		            null);

		        LinearLayout group = new LinearLayout(context);
		        ViewGroup event = (ViewGroup) notification.contentView.apply(context, group);

		        findStyles(context, event);

		        // The inflated views were needed only for inspection, so they are detached here.
		        event.removeAllViews();
		    }
		    catch (Exception e)
		    {
		    }
		}

		/**
		 * Depth-first walk of the view tree. A text view whose text equals a marker sets the
		 * matching fields, nested groups are searched recursively, and other views are ignored. If
		 * a marker appears more than once, the last match visited wins.
		 */
		private void findStyles(Context context, ViewGroup group)
		{
		    for(int i = 0, count = group.getChildCount(); i < count; ++i)
		    {
		        if (group.getChildAt(i) instanceof TextView)
		        {
		            TextView text = (TextView) group.getChildAt(i);
		            final String textString = text.getText().toString();

		            if (textString.equals(ms_sentinelTitleText) || textString.equals(ms_sentinelContentText))
		            {
		            	DisplayMetrics metrics = new DisplayMetrics();
		            	WindowManager windowManager = (WindowManager)context.getSystemService( Context.WINDOW_SERVICE );
		            	windowManager.getDefaultDisplay().getMetrics( metrics );
		            	
		            	if (textString.equals(ms_sentinelTitleText))
		                {
			        		m_titleTextColor = text.getTextColors().getDefaultColor();		            			
			        		m_titleTextSize = text.getTextSize();
			        		// getTextSize returns pixels, and dividing by scaledDensity gives
			        		// scaled pixels: 21 px at scaledDensity 1.5 becomes 14, which
			        		// setTextSize later treats as sp.
			        		m_titleTextSize /= metrics.scaledDensity;
		                }
		                else if (textString.equals(ms_sentinelContentText))
		                {
		            		m_contentTextColor = text.getTextColors().getDefaultColor();
		            		m_contentTextSize = text.getTextSize();
		            		m_contentTextSize /= metrics.scaledDensity;
		                }
		            }
		        }
		        else if (group.getChildAt(i) instanceof ViewGroup)
		        {
		            findStyles(context, (ViewGroup)group.getChildAt(i));
		        }
		    }
		}
    }

    /**
     * Posts nothing if context is null or the game is in the foreground. Otherwise it builds the
     * notification with the custom layout as its content and a tap intent that opens
     * ms_notificationLaunchClass with the key. It posts under an id built from notificationKeyCrc
     * and instanceKey, so a later notification with the same pair replaces this one.
     */
    private static void showNotification( Context context, String notificationMessage, int notificationKeyCrc, int instanceKey, boolean playNotificationSound, boolean vibrateDevice, boolean isPushNotification )
    {
		if ( context != null &&
			 !GameActivity.ms_applicationInForeground )
		{
			Resources res = context.getResources();
			res.getText( res.getIdentifier( "app_name", "string", context.getPackageName() ) );

	    	// Build the custom notification view.
            
            RemoteViews customNotificationView = new RemoteViews( context.getPackageName(), ms_notificationLayout );
            customNotificationView.setTextViewText( ms_notificationLayoutContent, notificationMessage );
            customNotificationView.setImageViewResource( ms_notificationLayoutIcon, ms_notificationIcon );

            if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD ) // Before Gingerbread, match the custom notification's text style to the default notification.
            {
            	NotificationStyleExtractor notificationStyleExtractor = new NotificationStyleExtractor( context );
            	customNotificationView.setTextColor( ms_notificationLayoutContent, notificationStyleExtractor.m_contentTextColor );
            	customNotificationView.setFloat( ms_notificationLayoutContent, "setTextSize", notificationStyleExtractor.m_contentTextSize );
            }
            
		    NotificationCompat.Builder notificationBuilder = 
		            new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon( ms_notificationIcon );
            notificationBuilder.setContentTitle( GameActivity.ms_applicationName );
            notificationBuilder.setContentText( notificationMessage );
            notificationBuilder.setTicker( notificationMessage );
            notificationBuilder.setContent( customNotificationView );
			
			Intent i = new Intent( context, ms_notificationLaunchClass );
			// NEW_TASK lets the activity start from the receiver's non-activity context;
			// SINGLE_TOP reuses an instance already on top instead of stacking another.
			i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			
			String notificationLaunchType = null;
			// Push takes precedence over local; a local notification whose key CRC is 0 gets no
			// launch type, so the launched activity sees only notification_key_crc = 0.
			if ( isPushNotification )
				notificationLaunchType = "push_notification";
			else if ( notificationKeyCrc != 0 )
				notificationLaunchType = "local_notification";
			
			if ( notificationLaunchType != null ) // If nonnull, interpret as a push or local notification.
				i.putExtra( "notification_launch_type", notificationLaunchType );
			
			i.putExtra( "notification_key_crc", notificationKeyCrc );
			
		    // The same key serves as the pending intent's request code and as the notification id,
		    // which ties the tap target to the posted notification.
		    int pendingIntentKey = LocalNotificationManager.buildPendingIntentKey( notificationKeyCrc, instanceKey );
			
			// CANCEL_CURRENT drops any earlier pending intent with the same key, so a tap delivers
			// these extras rather than stale ones.
			int flags = PendingIntent.FLAG_CANCEL_CURRENT;
			PendingIntent contentIntent = PendingIntent.getActivity( context, pendingIntentKey, i, flags );
			
			notificationBuilder.setContentIntent( contentIntent );
			
			Notification notification = notificationBuilder.build();
			
			notification.defaults |= Notification.DEFAULT_LIGHTS; // Default to all lights.
			if ( playNotificationSound )
				notification.defaults |= Notification.DEFAULT_SOUND; // Default to sound, if set to their respective values.
			if ( vibrateDevice )
				notification.defaults |= Notification.DEFAULT_VIBRATE; // Default to vibrate, if set to their respective values.
			
	        notification.flags |= Notification.FLAG_AUTO_CANCEL; // Cancel the notification after its selected.
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

			// Posting with an id that is already showing replaces that notification.
			notificationManager.notify( pendingIntentKey, notification );    			
		}
    }
}
