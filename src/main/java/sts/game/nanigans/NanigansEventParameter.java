package sts.game.nanigans;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import sts.game.GameActivity;

/**
 * Helper class for handling event parameters.
 */
class NanigansEventParameter
{
  /**
   * The name of the parameter.
   */
  private final String m_parameterName;
  
  /**
   * The values for the event parameter.
   */
  private final List<String> m_parameterValues;
  
  /**
   * Creates an event parameter with the given name.
   */
  public NanigansEventParameter(String parameterName)
  {
    m_parameterName = parameterName;
    m_parameterValues = new ArrayList<String>();
  }
  
  /**
   * Creates an event parameter with the given name and initial value.
   */
  public NanigansEventParameter(String parameterName, String parameterValue)
  {
    m_parameterName = parameterName;
    m_parameterValues = new ArrayList<String>();
    
    m_parameterValues.add(parameterValue);
  }
  
  /**
   * Returns whether this parameter has no valid name or no parameter values.
   */
  public boolean isEmpty()
  {
    // A parameter added with a null value still counts as non-empty here, since the list holds one
    // element.
    return m_parameterName == null || m_parameterName.length() == 0 ||
        m_parameterValues.isEmpty();
  }
  
  /**
   * Gets the parameter name.
   */
  public String getName()
  {
    return m_parameterName;
  }
  
  /**
   * Adds a value for the parameter.
   */
  public void addValue(String parameterValue)
  {
    m_parameterValues.add(parameterValue);
  }
  
  /**
   * Returns a string representation which can be used in the url for sending
   * a nanigans call.
   */
  @Override
  public String toString()
  {
    String parameterText;
    
    if(isEmpty())
    {
      parameterText = "";
    }
    else
    {
      StringBuilder parameterStringBuilder = new StringBuilder();
      
      int numberOfValues = m_parameterValues.size();
      
      // A single value is written as "name=value"; several values are indexed, e.g. values "a" and
      // "b" for "item" give "item[0]=a&item[1]=b".
      if(numberOfValues == 1)
      {
        try
        {
          // Values are encoded as form data, so a space becomes "+" and "&" becomes "%26", keeping
          // each value from splitting the query string.
          String valueString = URLEncoder.encode(m_parameterValues.get(0),
              "UTF-8");

          parameterStringBuilder.append(m_parameterName).append("=").append(
              valueString);
        }
        catch (UnsupportedEncodingException exception)
        {
          Log.w(GameActivity.ms_packageName,
              String.format("Unable to url-encode value %s for parameter %s:  %s",
              m_parameterValues.get(0), m_parameterName, exception.toString()));
          
          // If any value fails to encode, the whole parameter becomes empty text and is left out
          // of the url, rather than sending part of its values.
          parameterText = "";
          
          return parameterText;
        }
      }
      else
      {
        // Every entry after the first gets its own leading "&", so the result can be appended to
        // the url as one piece.
        for(int valueIndex = 0; valueIndex < numberOfValues; ++valueIndex)
        {
          if(valueIndex != 0)
          {
            parameterStringBuilder.append("&");
          }
          
          try
          {
            String valueString = URLEncoder.encode(
                m_parameterValues.get(valueIndex), "UTF-8");
            
            parameterStringBuilder.append(m_parameterName).append("[").append(
                valueIndex).append("]=").append(valueString);
          }
          catch (UnsupportedEncodingException exception)
          {
            Log.w(GameActivity.ms_packageName,
                String.format("Unable to url-encode value %s for parameter %s[%d]:  %s",
                m_parameterValues.get(valueIndex), m_parameterName, valueIndex,
                exception.toString()));
            
            parameterText = "";
            
            return parameterText;
          }
        }
      }
      
      parameterText = parameterStringBuilder.toString();
    }
    
    return parameterText;
  }
}
