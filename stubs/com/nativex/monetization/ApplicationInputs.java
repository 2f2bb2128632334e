/* Stand-in for the NativeX SDK (see com.nativex.common.Request): the application's inputs. */
package com.nativex.monetization;

public class ApplicationInputs
{
	int appId;
	String publisherUserId;
	String applicationName;
	String packageName;

	public void setAppId(int appId) { this.appId = appId; }
	public void setPublisherUserId(String publisherUserId) { this.publisherUserId = publisherUserId; }
	public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
}
