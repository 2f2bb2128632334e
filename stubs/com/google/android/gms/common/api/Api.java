/* Stand-in for Google Play services (see SignInActivity): an API a client can be built for. */
package com.google.android.gms.common.api;

public final class Api {
}
