package standin.playservices;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for Google Play services' SafetyNet client (a host these machines
 * lack): attest answers at once with the statement that Attestation signs for the nonce. Name it
 * in @Config(shadows = ...) with ShadowGoogleApi, instrumenting "com.google.android.gms.safetynet".
 */
@Implements(SafetyNetClient.class)
public class ShadowSafetyNetClient extends ShadowGoogleApi {

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        // apiKey is ignored and the task completes at once, unlike Play services, which checks the
        // key and finishes the attestation later.
        final String jws = Attestation.sign(nonce);
        SafetyNetApi.AttestationResponse response = new SafetyNetApi.AttestationResponse();
        response.setResult(new SafetyNetApi.zza() {
            @Override
            public String getJwsResult() {
                return jws;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
        return Tasks.forResult(response);
    }
}
