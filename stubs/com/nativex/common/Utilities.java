/* Stand-in for the NativeX SDK (see Request): URL helpers. */
package com.nativex.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utilities
{
	/** Appends the parameters, URL-encoded, to the url's query; null when one cannot be encoded. */
	public static String appendParamsToUrl(String url, Map<String, String> parameters)
	{
		StringBuilder builder = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		try
		{
			for (Map.Entry<String, String> parameter : parameters.entrySet())
			{
				builder.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
				separator = '&';
			}
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("Unable to encode url parameters", e);
			return null;
		}
		return builder.toString();
	}
}
