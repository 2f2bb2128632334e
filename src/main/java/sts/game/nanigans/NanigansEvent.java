package sts.game.nanigans;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Helper class for creating nanigans events.
 */
class NanigansEvent
{
  /**
   * The parameters for this event.
   */
  private final List<NanigansEventParameter> m_eventParameters;
  
  /**
   * Indication of whether the event has a unique identifier.
   */
  private boolean m_hasUniqueIdentifier;
  
  /**
   * Creates an event of the given type and name, with the given list of common
   * parameters.
   */
  public NanigansEvent(String eventType, String eventName,
      List<NanigansEventParameter> parameters)
  {
    // Parameters are kept in insertion order, so "type" and "name" always come first in the url,
    // followed by the common parameters in the order given.
    m_eventParameters = new ArrayList<NanigansEventParameter>();
    m_hasUniqueIdentifier = false;
    
    addParameter(new NanigansEventParameter("type", eventType));
    addParameter(new NanigansEventParameter("name", eventName));
    
    for(NanigansEventParameter parameter : parameters)
    {
      addParameter(parameter);
    }
  }
  
  /**
   * Adds the given parameter to this event if it has a valid name.
   */
  public void addParameter(NanigansEventParameter parameter)
  {
    if(parameter == null)
    {
      return;
    }
    
    String parameterName = parameter.getName();
    
    if(parameterName == null)
    {
      return;
    }
    
    // A "unique" parameter's own values are ignored; a fresh 32-character hex id is generated
    // instead, and only the first "unique" parameter per event is kept.
    if(parameterName.equals("unique"))
    {
      if(!m_hasUniqueIdentifier)
      {
        m_eventParameters.add(new NanigansEventParameter("unique",
            UUID.randomUUID().toString().replaceAll("-", "")));
        
        m_hasUniqueIdentifier = true;
      }
    }
    else if (!parameter.isEmpty())
    {
      m_eventParameters.add(parameter);
    }
  }
  
  /**
   * Builds the url which can be used for sending this event to nanigans.
   */
  public URL createEventTrackingUrl()
  {
    // Stays null until the first non-empty parameter string, so the "?" is written once and every
    // later parameter is preceded by "&".
    StringBuilder addressBuilder = null;
    
    for(NanigansEventParameter eventParameter : m_eventParameters)
    {
      String parameterString = eventParameter.toString();
      
      if(parameterString.length() > 0)
      {
        if(addressBuilder == null)
        {
          addressBuilder = new StringBuilder("https://api.nanigans.com/mobile.php?");
        }
        else
        {
          addressBuilder.append("&");
        }
        
        addressBuilder.append(parameterString);
      }
    }
    
    URL url = null;
    
    try
    {
      // Returns null when no parameter produced text or the built address is malformed; callers
      // must check for null.
      url = addressBuilder != null ? new URL(addressBuilder.toString()) : null;
    }
    catch(MalformedURLException e)
    {
      // Suppress error.  Will return a null url.
    }
    
    return url;
  }
}
