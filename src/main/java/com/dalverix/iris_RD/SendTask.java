/*
 * Runs one SOAP 1.1 call off the main thread: it builds the request from params[0], sends it
 * through RefreshTask's transport, and stores the reply text through the service. Failures are
 * printed and dropped, so nothing is stored and uploadPending keeps its value.
 */
package com.dalverix.iris_RD;

import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

// Fetches a file from the management server: with three strings (method, name, serial) the
// device's file, kept by saveAndParseResponse; with eleven (method and five name/value pairs) the
// certificates, kept by saveStateFile.
class SendTask extends AsyncTask<String[], Void, Void> {
    final Iris_Device_Service service;

    SendTask(Iris_Device_Service service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(String[]... params) {
        String[] form = params[0];
        try {
            SoapObject request = new SoapObject(RefreshTask.NAMESPACE, form[0]);
            // Odd slots name properties and the following slots give their values; with an
            // even-length array the last element has no partner and is skipped, e.g. length 4 adds
            // only form[1]=form[2].
            for (int i = 1; i + 1 < form.length; i += 2) {
                request.addProperty(form[i], form[i + 1]);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            RefreshTask.transport(service).call(RefreshTask.NAMESPACE + "/" + form[0], envelope);
            String reply = String.valueOf(envelope.getResponse());
            if (form.length == 3) {
                service.saveAndParseResponse(reply, form[2]);
            } else {
                service.saveStateFile(reply);
                Iris_Device_Service.uploadPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
