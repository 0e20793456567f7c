/*
 * Runs WebRequest end to end against the test server. Each request is built from an id, a URL and
 * a method, then filled from a request model, params and extras. It is sent with a listener that
 * records each answer. Each test waits until an answer is recorded, then reads the id, the extras,
 * and either the parsed response or the exception from the WebRequest handed back.
 */
package com.medy.retrofitwrapper;

import android.os.Looper;

import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WebRequestTest extends AppTestCase {

    @Test
    public void modelFieldsAndParamsGoOutNullFieldsStayOutAnswerComesOnMainThread() {
        UserModel user = loggedInUser("9876500030", "secret9");
        UpdateProfileRequestModel model = new UpdateProfileRequestModel();
        // The update targets the user just stored, so the server's reply carries that user's
        // details for the assertions below.
        model.user_id = user.user_id;
        model.f_name = "Asha";
        model.city = "Pune";
        // Id 7 is checked on the answer below, so it must travel with the request to the listener
        // unchanged.
        WebRequest request = new WebRequest(7, server.baseUrl() + "user/update_profile", "POST");
        request.setRequestModel(model);
        request.addParam("city", "Goa");
        // Extra data is read back with getExtraData from the WebRequest that reaches the listener.
        request.addExtra("password", "kept");
        List<WebRequest> answers = send(request);

        // The answer is only added by the listener callback, so the test waits for it before
        // reading answers.get(0).
        waitFor(() -> !answers.isEmpty());
        assertEquals(7, answers.get(0).getWebRequestId());
        assertEquals("kept", answers.get(0).getExtraData("password"));
        LoginResponseModel response = answers.get(0).getResponsePojo(LoginResponseModel.class);
        assertEquals(1, response.status);
        assertEquals("Asha", response.user_details.f_name);
        assertEquals("User", response.user_details.l_name); // null field not sent, not blanked
        assertEquals("Goa", response.user_details.city);    // param wins over the model field
    }

    @Test
    public void errorStatusComesBackAsException() {
        // A path the server does not serve answers with a non-2xx status, which Retrofit reports
        // as an HttpException on the request.
        List<WebRequest> answers = send(new WebRequest(3, server.baseUrl() + "no/such/endpoint", "GET"));
        waitFor(() -> !answers.isEmpty());
        assertTrue(answers.get(0).getWebRequestException() instanceof HttpException);
        // On an error there is no body to parse, so getResponsePojo must give null rather than a
        // model.
        assertNull(answers.get(0).getResponsePojo(LoginResponseModel.class));
    }

    /**
     * Collects every WebRequest handed to onWebRequestResponse and ignores onWebRequestCall. The
     * returned list fills later from the callback, so callers must wait on it.
     */
    private static List<WebRequest> send(WebRequest request) {
        List<WebRequest> answers = new ArrayList<>();
        request.send(RuntimeEnvironment.getApplication(), new WebServiceResponseListener() {
            @Override
            public void onWebRequestCall(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // Fails inside the callback if the response is delivered on any thread other than
                // the main looper's.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add(webRequest);
            }
        });
        return answers;
    }
}
