/*
 * Sends HTTP requests through one shared OkHttpClient and reports each outcome to a NetCallBack
 * along with the caller's int tag. The public methods only build a GET, form POST, JSON POST or
 * multipart file POST. enqueue rewrites the URL via toServer, runs the call asynchronously and
 * maps the reply to onSucceed with the body text or onFailed with an exception message. A static
 * cookie map, filled from the responses, is shared by all calls.
 */
package com.bridanix.serveu.network;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtil {
    /**
     * Cookies by name, sent with every request: all endpoints belong to one backend, so the login
     * session (JSESSIONID) must reach every host the URLs name.
     */
    private static final Map<String, Cookie> cookies = new ConcurrentHashMap<>();

    /**
     * The client is built once at class load, so the same cookie jar and connection pool serve
     * every call.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    for (Cookie cookie : list) {
                        // Cookies are keyed by name alone, so a later cookie with the same name
                        // replaces the stored one whatever its host or path.
                        cookies.put(cookie.name(), cookie);
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    return new ArrayList<>(cookies.values());
                }
            })
            .build();

    /**
     * With the system property serveu.server set, the request goes to that base with the URL's
     * path and query.
     */
    private static String toServer(String url) {
        String server = System.getProperty("serveu.server");
        if (server == null) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.get(url);
        String query = httpUrl.encodedQuery();
        // Example: a url whose path is /a/b and whose query is page=2 becomes the property value
        // followed by /a/b?page=2, and a url without a query gets no ?. The property must not end
        // in a slash, because the encoded path already starts with one.
        return server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    private static void enqueue(Request.Builder builder, String url, final NetCallBack callBack, final int type) {
        // Every request method ends here, so the server rewrite and the callback mapping apply to
        // all of them.
        client.newCall(builder.url(toServer(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailed(type, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // Any HTTP status counts as a success, so an error page's body still reaches
                    // onSucceed. Callers must judge the content themselves.
                    body = response.body().string();
                } catch (IOException e) {
                    callBack.onFailed(type, e.getMessage());
                    return;
                } finally {
                    // The finally block closes the response on both paths, releasing the
                    // connection even when reading the body throws.
                    response.close();
                }
                // onSucceed is called outside the try, so an exception thrown by the callback is
                // never reported through onFailed.
                callBack.onSucceed(type, body);
            }
        });
    }

    public static void requestGet(String url, NetCallBack callBack, int type) {
        enqueue(new Request.Builder(), url, callBack, type);
    }

    public static void requestPost(String url, HashMap<String, String> map, NetCallBack callBack, int type) {
        FormBody.Builder form = new FormBody.Builder();
        // Each map entry becomes one form field. HashMap does not specify its iteration order, so
        // the field order is not fixed.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().post(form.build()), url, callBack, type);
    }

    public static void requestPost(String url, String json, NetCallBack callBack, int type) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().post(body), url, callBack, type);
    }

    public static void requestPostUserImg(String url, File file, NetCallBack callBack, int type) {
        postFile(url, file, "image/jpeg", callBack, type);
    }

    public static void requestPostVideo(String url, File file, NetCallBack callBack, int type) {
        postFile(url, file, "video/mp4", callBack, type);
    }

    public static void requestPostAudio(String url, File file, NetCallBack callBack, int type) {
        postFile(url, file, "audio/mpeg", callBack, type);
    }

    private static void postFile(String url, File file, String mediaType, NetCallBack callBack, int type) {
        // Each file is sent as a single multipart part named "file", carrying the file's own name
        // and the given media type. The three public upload methods differ only in that type.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get(mediaType), file))
                .build();
        enqueue(new Request.Builder().post(body), url, callBack, type);
    }
}
