package standin.playservices;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the Play services stand-in: a client made under Robolectric does not try to reach the
 * Play services host. Name it with ShadowSafetyNetClient, instrumenting
 * "com.google.android.gms.common.api" too.
 */
@Implements(GoogleApi.class)
public class ShadowGoogleApi {

    /**
     * Empty, so nothing the real GoogleApi constructor sets up exists here.
     */
    @Implementation
    protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {
    }
}
