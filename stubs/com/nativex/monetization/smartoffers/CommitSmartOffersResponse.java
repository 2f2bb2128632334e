/* Stand-in for the NativeX SDK (see com.nativex.common.Request): a server response. */
package com.nativex.monetization.smartoffers;

import com.nativex.common.Response;

public class CommitSmartOffersResponse extends Response
{
}
