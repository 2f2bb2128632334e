/* Stand-in for the NativeX SDK (see Request): the base of its server responses. */
package com.nativex.common;

public abstract class Response
{
}
