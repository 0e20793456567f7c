package com.medy.retrofitwrapper;

/**
 * Receives the two moments of a WebRequest: when it is sent and when its answer (or failure) is
 * back. Both calls come on the main thread.
 */
public interface WebServiceResponseListener {

    /**
     * Called by send, before the request goes out.
     */
    void onWebRequestCall(WebRequest webRequest);

    /**
     * Called once the request has finished; read the result from the request itself.
     */
    void onWebRequestResponse(WebRequest webRequest);
}
