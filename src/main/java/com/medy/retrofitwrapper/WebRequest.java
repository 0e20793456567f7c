package com.medy.retrofitwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One call to the web service. The request model's public fields and the added params go out as
 * form fields (multipart when one of them is a File, query parameters for GET); null fields are
 * left out. The answer comes back on the main thread to the listener given to send, with the
 * id, the response body, any exception and the extras.
 */
public class WebRequest {

    private static final String METHOD_GET = "GET";
    /**
     * Used when the file name gives no known content type.
     */
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");

    /**
     * One client, and so one connection pool, for all requests.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final Gson gson = new Gson();

    private final int webRequestId;
    private final String url;
    private final String method;

    private Object requestModel;
    /**
     * Insertion order is the order in the request. Adding a key again keeps its place but takes
     * the new value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> extras = new HashMap<>();

    /**
     * Written only on the main thread in deliverResponse. Both stay null until the answer arrives,
     * so read them from the listener.
     */
    private String responseString;
    private Exception webRequestException;

    /**
     * Retrofit endpoints for a full URL; which one is used depends on the method and the fields.
     */
    interface WebService {

        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> fields);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fields);

        @Multipart
        @POST
        Call<ResponseBody> postMultipart(@Url String url, @Part List<MultipartBody.Part> parts);
    }

    /**
     * @param id     comes back with the answer, so a shared listener can tell requests apart
     * @param url    full URL of the endpoint
     * @param method "GET" or "POST"; anything other than GET is sent as POST
     */
    public WebRequest(int id, String url, String method) {
        this.webRequestId = id;
        this.url = url;
        this.method = method;
    }

    /**
     * The model whose public non-static fields are sent as form fields.
     */
    public void setRequestModel(Object requestModel) {
        this.requestModel = requestModel;
    }

    /**
     * Adds a form field beside those of the request model; it wins over a model field of the
     * same name.
     */
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Keeps a value with the request for the listener; it is not sent.
     */
    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtraData(String key) {
        return extras.get(key);
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    /**
     * The network failure, or an HttpException when the server answered with a non-2xx status;
     * null on success.
     */
    public Exception getWebRequestException() {
        return webRequestException;
    }

    /**
     * Parses the response body into the given class; null when there is no body or it does not
     * parse.
     */
    public <T> T getResponsePojo(Class<T> cls) {
        if (responseString == null) {
            return null;
        }
        try {
            // Gson returns null for an empty body, and malformed JSON throws a JsonParseException
            // subclass. After a non-2xx answer this parses the error body.
            return gson.fromJson(responseString, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Same as getResponsePojo.
     */
    public <T> T getResponsePojoSimple(Class<T> cls) {
        return getResponsePojo(cls);
    }

    /**
     * Tells the listener the call starts, sends the request in the background and answers the
     * listener on the main thread once it is done.
     */
    public void send(Context context, final WebServiceResponseListener listener) {
        // Runs on the caller's thread before the URL is parsed. An invalid url therefore throws
        // from send after this call.
        listener.onWebRequestCall(this);

        // Retrofit needs a base URL ending in "/". Each endpoint takes the full url via @Url, so
        // only scheme, host and port matter here.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .client(okHttpClient)
                .build();
        WebService webService = retrofit.create(WebService.class);

        Map<String, Object> fields = getFields();
        Call<ResponseBody> call;
        // Case-insensitive. In a GET a File value goes out as its path text.
        if (METHOD_GET.equalsIgnoreCase(method)) {
            call = webService.get(url, toStringMap(fields));
        } else if (hasFile(fields)) {
            call = webService.postMultipart(url, toParts(fields));
        } else {
            call = webService.postForm(url, toStringMap(fields));
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = null;
                Exception exception = null;
                // On a non-2xx status the error body is read, so the listener still gets the
                // server's text.
                ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                if (responseBody != null) {
                    try {
                        // string() reads the whole body and closes it.
                        body = responseBody.string();
                    } catch (IOException e) {
                        exception = e;
                    }
                }
                if (!response.isSuccessful()) {
                    // Replaces any read exception, so a non-2xx answer always reports an
                    // HttpException.
                    exception = new HttpException(response);
                }
                deliverResponse(listener, body, exception);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Errors that are not Exceptions are wrapped, so the listener always gets an
                // Exception. Cancelled calls end here too.
                Exception exception = t instanceof Exception ? (Exception) t : new Exception(t);
                deliverResponse(listener, null, exception);
            }
        });
    }

    /**
     * Stores the result and calls the listener, both on the main thread.
     */
    private void deliverResponse(final WebServiceResponseListener listener, final String body,
                                 final Exception exception) {
        // Keeps delivery on the main thread whatever thread ran the callback, and so keeps both
        // fields written from that thread only.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                responseString = body;
                webRequestException = exception;
                listener.onWebRequestResponse(WebRequest.this);
            }
        });
    }

    /**
     * The request model's public non-static non-null fields, then the params.
     */
    private Map<String, Object> getFields() {
        Map<String, Object> fields = new LinkedHashMap<>();
        if (requestModel != null) {
            // Public fields include inherited ones. Their order is unspecified, so the model's
            // field order in the request is not fixed.
            for (Field field : requestModel.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    Object value = field.get(requestModel);
                    if (value != null) {
                        fields.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ignored) {

                }
            }
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null params are left out. A param replaces a model field of the same name in that
            // field's place.
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }

    private boolean hasFile(Map<String, Object> fields) {
        for (Object value : fields.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> toStringMap(Map<String, Object> fields) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            // Values become their toString text; nested objects are not sent as JSON.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /**
     * Files become file parts (content type guessed from the name), everything else text parts.
     */
    private List<MultipartBody.Part> toParts(Map<String, Object> fields) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // Guessed from the file extension; null when it is unknown.
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = contentType == null ? MEDIA_TYPE_FILE : MediaType.parse(contentType);
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(),
                        RequestBody.create(mediaType, file)));
            } else {
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), String.valueOf(value)));
            }
        }
        return parts;
    }
}
