/*
 * Gathers identifiers about the user, device and install once into a shared list of common
 * parameters, builds install, visit and custom events from that list, and sends each event's URL
 * on a background task. The constructor must run first, since createEvent passes
 * m_commonParameters to every NanigansEvent. Sending stays off until trackInstall or trackVisit
 * finds a non-empty Facebook attribution id; until then trackEvent drops every event, including
 * custom ones. Each send opens the URL on a new AsyncTask, reads the whole response and logs it.
 */
package sts.game.nanigans;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import sts.game.GameActivity;

public class NanigansEventTracker
{
  /**
   * The main activity for the game.
   */
  private final GameActivity m_gameActivity;
  
  /**
   * The common fields for events sent by this class.
   */
  private final List<NanigansEventParameter> m_commonParameters;
  
  /**
   * Indication of whether any tracking is enabled.
   */
  private boolean m_trackingEnabled;
  
  /**
   * Creates an event tracker and collects the parameters common to all
   * events.
   */
  public NanigansEventTracker(GameActivity gameActivity, String userId,
      String facebookAppId)
  {
    Log.w(GameActivity.ms_packageName, "Initializing Nanigans event tracker.");
    
    m_gameActivity = gameActivity;
    m_commonParameters = new ArrayList<NanigansEventParameter>();
    
    // These two fixed pairs come first in every event, after the type and name that NanigansEvent
    // adds itself.
    m_commonParameters.add(new NanigansEventParameter("avers", "1.0"));
    m_commonParameters.add(new NanigansEventParameter("nan_dt", "and"));
    
    // A null user id leaves the parameter out rather than sending an empty value.
    if(userId != null)
    {
      m_commonParameters.add(new NanigansEventParameter("user_id", userId));
    }
    
    SharedPreferences settings = m_gameActivity.getSharedPreferences(
        "nanTrackingPrefs", Context.MODE_PRIVATE);
    
    // The id is created on first run and then reused on later launches; commit writes it
    // synchronously, so it is saved before any event is built. A random UUID such as
    // 123e4567-e89b-12d3-a456-426614174000 is stored as its 32 hex digits with the dashes removed.
    String nanigansId = settings.getString("nanigansId", null);
    
    if(nanigansId == null)
    {
      nanigansId = UUID.randomUUID().toString().replaceAll("-", "");
      
      SharedPreferences.Editor settingsEditor = settings.edit();
      
      settingsEditor.putString("nanigansId", nanigansId);
      settingsEditor.commit();
    }
    
    m_commonParameters.add(new NanigansEventParameter("nan_hash", nanigansId));
    
    if(facebookAppId != null)
    {
      m_commonParameters.add(new NanigansEventParameter("fb_app_id",
          facebookAppId));
    }
    
    m_commonParameters.add(new NanigansEventParameter("nan_os",
        Integer.toString(Build.VERSION.SDK_INT)));
    
    // Each device lookup has its own try block, so if one fails the later parameters are still
    // added; failures are only logged.
    try
    {
      String androidId = Settings.Secure.getString(
          gameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
      
      if(androidId != null)
      {
        m_commonParameters.add(new NanigansEventParameter("nan_aid",
            androidId));
      }
    }
    catch(Exception exception)
    {
      Log.w(GameActivity.ms_packageName,
          "Nanigans event tracking:  Unable to determine android id: " +
          exception.getMessage());
    }

    try
    {
      // The device id is read only when READ_PHONE_STATE is granted; otherwise nan_did is left out
      // without a log entry.
      int permissionResult = gameActivity.checkCallingOrSelfPermission(
          "android.permission.READ_PHONE_STATE");
      
      if(permissionResult == android.content.pm.PackageManager.PERMISSION_GRANTED)
      {
        TelephonyManager telephonyManager = (TelephonyManager)
            gameActivity.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = telephonyManager.getDeviceId();
        
        if(deviceId != null)
        {
          m_commonParameters.add(new NanigansEventParameter("nan_did",
              deviceId));
        }
      }
    }
    catch(Exception exception)
    {
      Log.w(GameActivity.ms_packageName,
          "Nanigans event tracking:  Unable to determine device id: " +
          exception.getMessage());
    }
    
    try
    {
      // This is the short name of the default time zone without daylight saving, which is sent
      // even while daylight time is in effect.
      String timeZone = Calendar.getInstance().getTimeZone().getDisplayName(
            false, TimeZone.SHORT);
      
      if(timeZone != null)
      {
        m_commonParameters.add(new NanigansEventParameter("nan_tz", timeZone));
      }
    }
    catch(Exception e)
    {
      Log.w(GameActivity.ms_packageName,
          "Nanigans event:  Unable to determine timezone.");
    }
    
    // Tracking starts disabled; only trackInstall and trackVisit turn it on, and nothing turns it
    // off again.
    m_trackingEnabled = false;
  }
  
  /**
   * Sends an install tracking event.
   */
  public void trackInstall()
  {
    Log.w(GameActivity.ms_packageName,
        "Sending Nanigans install tracking event.");
    
    // Without an attribution id the install event is dropped and the tracking flag keeps its
    // current value.
    NanigansEvent installEvent = createEvent("install", "main");
    NanigansEventParameter attributionParameter = createAttributionParameter();
    
    if(attributionParameter != null)
    {
      installEvent.addParameter(attributionParameter);
      
      // The flag must be set before trackEvent, because trackEvent checks it and would otherwise
      // drop this first event.
      m_trackingEnabled = true;
      
      trackEvent(installEvent);
    }
  }
  
  /**
   * Sends a visit tracking event.
   */
  public void trackVisit()
  {
    Log.w(GameActivity.ms_packageName,
      "Sending Nanigans visit tracking event.");
    
    // This follows the same pattern as trackInstall, with type "visit" and name "dau"; it is sent
    // only when an attribution id is found.
    NanigansEvent visitEvent = createEvent("visit", "dau");
    NanigansEventParameter attributionParameter = createAttributionParameter();
    
    if(attributionParameter != null)
    {
      visitEvent.addParameter(attributionParameter);
      
      m_trackingEnabled = true;
      
      trackEvent(visitEvent);
    }
  }
  
  /**
   * Gets whether tracking is enabled in this instance.
   */
  public boolean getTrackingEnabled()
  {
    return m_trackingEnabled;
  }
  
  /**
   * Creates an event of the given type and name with the common parameters.
   */
  public NanigansEvent createEvent(String eventType, String eventName)
  {
    // Each call builds a new event, but the common parameter objects are shared by reference
    // between all events.
    return new NanigansEvent(eventType, eventName, m_commonParameters);
  }
  
  /**
   * Sends the given event to nanigans.
   */
  public void trackEvent(NanigansEvent event)
  {
    // Null events, events sent while tracking is disabled, and events whose URL comes back null
    // (no usable parameters or a malformed address) are all dropped silently.
    if(event != null && m_trackingEnabled)
    {
      URL url = event.createEventTrackingUrl();
      
      if(url != null)
      {
        // A new task is created per event because an AsyncTask instance can only be executed once.
        SendEventTask task = new SendEventTask(url);
        
        task.execute();
      }
    }
  }
  
  /**
   * Creates the parameter with the facebook attribution id.
   */
  private NanigansEventParameter createAttributionParameter()
  {
    NanigansEventParameter attributionParameter;
    Cursor attributionIdCursor = null;
    
    try
    {
      // This queries the Facebook app's attribution provider for its "aid" column; a null cursor
      // or an exception both lead to a null result.
      attributionIdCursor = m_gameActivity.getContentResolver().query(
        Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"),
          new String[] { "aid" }, null, null, null);
      
      // Only the first row is read; an empty cursor counts as not found.
      if (attributionIdCursor != null && attributionIdCursor.moveToFirst()) {
        String attributionId = attributionIdCursor.getString(
            attributionIdCursor.getColumnIndex("aid"));
        
        if(attributionId != null)
        {
          // Trimming makes an id made only of whitespace count as missing.
          attributionId = attributionId.trim();
        }
        
        if(attributionId != null && attributionId.length() != 0)
        {
          attributionParameter = new NanigansEventParameter("fb_attr_id",
              attributionId);
        }
        else
        {
          Log.w(GameActivity.ms_packageName,
              "No facebook attribution id was found.");
          
          attributionParameter = null;
        }
      }
      else
      {
        Log.w(GameActivity.ms_packageName,
            "Unable to retrieve facebook attribution id.");
        
        attributionParameter = null;
      }
    }
    catch (Exception exception)
    {
      Log.w(GameActivity.ms_packageName,
          "Error while retrieving attribution id:  " +
          exception.toString());

      attributionParameter = null;
    }
    finally
    {
      // The cursor is closed on every path, including after an exception.
      if (attributionIdCursor != null)
      {
        attributionIdCursor.close();
      }
    }
    
    return attributionParameter;
  }
  
  /**
   * Task for sending events to nanigans.
   */
  private class SendEventTask extends AsyncTask<Void, Void, Void>
  {
    /**
     * The url to be opened.
     */
    private final URL m_url;
    
    /**
     * Creates a task for sending the given url.
     */
    public SendEventTask(URL url)
    {
      m_url = url;
    }
    
    /**
     * Sends the url to nanigans.
     */
    @Override
    protected Void doInBackground(Void... parameters)
    {
      InputStream stream = null;
      ByteArrayOutputStream output = null;
      
      try
      {
        Log.w(GameActivity.ms_packageName, String.format(
            "Sending nanigans tracking event: %s", m_url.toString()));
        
        // Opening the stream performs the request off the UI thread; the body is read to the end
        // only so it can be logged.
        stream = m_url.openStream();
        output  = new ByteArrayOutputStream();
        
        byte[] buffer = new byte[1024];
        int bytesRead;
        
        // read returns -1 at end of stream; each chunk of up to 1024 bytes is copied as it
        // arrives.
        while((bytesRead = stream.read(buffer)) != -1)
        {
          output.write(buffer, 0, bytesRead);
        }
        
        Log.i(GameActivity.ms_packageName, String.format(
            "Nanigans event response:  %s", output.toString("UTF-8")));
      }
      catch(Exception exception)
      {
        Log.w(GameActivity.ms_packageName, String.format(
            "Exception while sending nanigans event:  %s",
            exception.toString()));
      }
      finally
      {
        // Closing the ByteArrayOutputStream has no effect on its own; the input stream close is
        // what releases the connection.
        try
        {
          if(stream != null)
          {
            stream.close();
          }
          
          if(output != null)
          {
            output.close();
          }
        }
        catch(Exception exception)
        {
          Log.w(GameActivity.ms_packageName, String.format(
              "Unable to close nanigans event tracker input and output " +
                  "streams:  %s",
              exception.toString()));
        }
      }
      
      // The task has no onPostExecute, so nothing is reported back to the caller whether or not
      // the send succeeded.
      return null;
    }
  }
}
