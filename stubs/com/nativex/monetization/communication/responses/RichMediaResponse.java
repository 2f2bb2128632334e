/* Stand-in for the NativeX SDK (see com.nativex.common.Request): a server response. */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class RichMediaResponse extends Response
{
}
