/*
 * Runs every CMS call through one pipeline. Each public method names its server method and passes
 * its parameters as alternating name and value. request wraps post in a deferred Observable, and
 * deliver runs it on the I/O scheduler and picks the thread the subscriber hears on. post encodes
 * the form, sends it and unpacks the JSON envelope. open, read and copy are the HTTP layer, which
 * the two plain GET calls, requestStartTJ and download, also use.
 */
package com.drabetro.ctmediacloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The client of the CMS server. Each call POSTs its arguments as form parameters to
 * {@code <base URL>/<method name>}; the answer {"state":true,"data":...} has its data parsed with fastjson
 * into the class passed (String: the raw text) and handed to the subscriber on the main thread (a
 * {@link CmsBackgroundSubscriber} on the I/O thread); {"state":false,"error":"..."}, an HTTP error or a failed
 * connection reaches its onError.
 */
public class CTMediaCloudRequest {

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static CTMediaCloudRequest instance;

    /**
     * synchronized, so two threads racing on the first call cannot create two instances.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /** A request the server refused; the message is the server's. */
    public static class CmsException extends IOException {
        /**
         * As an IOException it takes the same path to onError as network failures; a subscriber
         * can tell them apart with instanceof.
         */
        public CmsException(String message) {
            super(message);
        }
    }

    public <T> Subscription requestTvBroadcast(int page, int pageSize, String arg3, int arg4, String trsUrl, Class<T> cls, Subscriber<? super T> subscriber) {
        // Names and values alternate, and the pairs reach the form in this order.
        return request("requestTvBroadcast", cls, subscriber, "page", page, "pageSize", pageSize, "arg3", arg3, "arg4", arg4, "trsUrl", trsUrl);
    }

    public <T> Subscription requestTvBroadcast(Class<T> cls, Subscriber<? super T> subscriber) {
        // Defaults to page 1, 20 per page and arg4 -1. arg3 and trsUrl are null, so post leaves
        // them out of the form.
        return requestTvBroadcast(1, 20, null, -1, null, cls, subscriber);
    }

    public <T> Subscription requestDemand(int arg1, String url, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestDemand", cls, subscriber, "arg1", arg1, "url", url);
    }

    public <T> Subscription liveList(int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("liveList", cls, subscriber, "page", page, "pageSize", pageSize);
    }

    public <T> Subscription requestMoreList(int page, int pageSize, String listType, String arg4, String trsUrl, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestMoreList", cls, subscriber, "page", page, "pageSize", pageSize, "listType", listType, "arg4", arg4, "trsUrl", trsUrl);
    }

    public <T> Subscription requestRongMeiOrLanYueHomeList(int menuid, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestRongMeiOrLanYueHomeList", cls, subscriber, "menuid", menuid, "page", page, "pageSize", pageSize);
    }

    public <T> Subscription requestCourseList(String memberId, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestCourseList", cls, subscriber, "memberId", memberId, "page", page, "pageSize", pageSize);
    }

    public <T> Subscription requestCourseDetail(String memberId, String courseId, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestCourseDetail", cls, subscriber, "memberId", memberId, "courseId", courseId);
    }

    public <T> Subscription requestCourseOnline(String memberId, String courseId, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestCourseOnline", cls, subscriber, "memberId", memberId, "courseId", courseId);
    }

    public <T> Subscription requestCourseExit(String memberId, String courseId, int progress, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestCourseExit", cls, subscriber, "memberId", memberId, "courseId", courseId, "progress", progress);
    }

    public Subscription addCollectData(String collectJson, String memberId, Subscriber subscriber) {
        // A null class makes post return the data as text, or null when there is none.
        return request("addCollectData", null, subscriber, "collectJson", collectJson, "memberId", memberId);
    }

    public Subscription addDiggData(String appId, String contentId, String memberId, Subscriber subscriber) {
        return request("addDiggData", null, subscriber, "appId", appId, "contentId", contentId, "memberId", memberId);
    }

    public Subscription cancelCollected(String contentId, String siteId, int type, String title, String url, Subscriber subscriber) {
        return request("cancelCollected", null, subscriber, "contentId", contentId, "siteId", siteId, "type", type, "title", title, "url", url);
    }

    public <T> Subscription isCollected(String contentId, String siteId, int type, String title, String url, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("isCollected", cls, subscriber, "contentId", contentId, "siteId", siteId, "type", type, "title", title, "url", url);
    }

    public <T> Subscription myCollections(String memberId, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("myCollections", cls, subscriber, "memberId", memberId, "page", page, "pageSize", pageSize);
    }

    public <T> Subscription sendAskPolitics(String phone, String title, String content, String memberId, String address, String lng, String lat,
                                            String isPublic, String brandId, String data, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("sendAskPolitics", cls, subscriber, "phone", phone, "title", title, "content", content, "memberId", memberId,
                "address", address, "lng", lng, "lat", lat, "isPublic", isPublic, "brandId", brandId, "data", data);
    }

    public <T> Subscription requestPoliticsBlackListData(String memberId, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestPoliticsBlackListData", cls, subscriber, "memberId", memberId);
    }

    public <T> Subscription requestPoliticsData(int page, int pageSize, String categoryId, String memberId, boolean isMyBroke, Class<T> cls, Subscriber<? super T> subscriber) {
        // Non-string values go through String.valueOf, so isMyBroke is sent as true or false.
        return request("requestPoliticsData", cls, subscriber, "page", page, "pageSize", pageSize, "categoryId", categoryId, "memberId", memberId, "isMyBroke", isMyBroke);
    }

    public <T> Subscription requestPoliticsSettingData(Class<T> cls, Subscriber<? super T> subscriber) {
        // With no parameters, post sends an empty form body.
        return request("requestPoliticsSettingData", cls, subscriber);
    }

    public <T> Subscription requestPoliticsDetail(String reportId, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestPoliticsDetail", cls, subscriber, "reportId", reportId);
    }

    /** Counts a view: a GET of the statistics URL the detail gave, its answer ignored. */
    public Subscription requestStartTJ(final String statUrl) {
        // Bypasses the CMS envelope: the URL is fetched as given with GET, and its text is read
        // only to finish the request. The subscriber's empty onError drops a failed count without
        // notice.
        return deliver(Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return read(open(statUrl, "GET"));
            }
        }), new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    public <T> Subscription requestPoliticsBrand(Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestPoliticsBrand", cls, subscriber);
    }

    /** A consult's detail (the consult detail screens). */
    public <T> Subscription requestConsultDetail(String contentId, Class<T> cls, Subscriber<? super T> subscriber) {
        return request("requestConsultDetail", cls, subscriber, "contentId", contentId);
    }

    /** GETs the absolute url into savePath; the subscriber gets savePath. */
    public Subscription download(final String url, final String savePath, Subscriber subscriber) {
        return deliver(Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // try-with-resources closes the file even when the copy fails; a partly written
                // file then stays at savePath.
                try (OutputStream out = new FileOutputStream(new File(savePath))) {
                    copy(open(url, "GET"), out);
                }
                // savePath is returned only after the copy has finished and the file is closed.
                return savePath;
            }
        }), subscriber);
    }

    /**
     * params must hold an even count with names at even indexes; with an odd count post reads past
     * the end and the call fails through onError.
     */
    private <T> Subscription request(final String method, final Class<T> cls, Subscriber<? super T> subscriber, final Object... params) {
        // fromCallable defers the POST until subscription, and an exception thrown inside it
        // arrives as onError rather than being thrown to the caller.
        return deliver(Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return post(method, cls, params);
            }
        }), subscriber);
    }

    private <T> Subscription deliver(Observable<T> observable, Subscriber<? super T> subscriber) {
        // subscribeOn moves the callable onto the I/O pool, so the caller's thread never blocks.
        observable = observable.subscribeOn(Schedulers.io());
        // A CmsBackgroundSubscriber skips observeOn and gets its results on the I/O thread; every
        // other subscriber is switched to the main thread.
        if (!(subscriber instanceof CmsBackgroundSubscriber)) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        return observable.subscribe(subscriber);
    }

    @SuppressWarnings("unchecked")
    private static <T> T post(String method, Class<T> cls, Object... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Steps through the pairs two at a time and skips a pair whose value is null, so an absent
        // argument is never sent as the text "null". For example, page 1, pageSize 20 and a null
        // arg3 give page=1&pageSize=20.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            // Only values are URL-encoded, names are appended as they are; a value "a b&c" is sent
            // as a+b%26c.
            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        // The server method name becomes the last path segment after the configured base URL.
        HttpURLConnection connection = open(AppConfig.getCmsBaseUrl() + "/" + method, "POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body is fully written and the stream closed before read asks for the status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // read throws on any status other than 200, so only a 200 body is parsed; a body fastjson
        // cannot parse as an object throws and reaches onError.
        JSONObject answer = JSON.parseObject(read(connection));
        // getBooleanValue reads a missing state as false, so an answer without one is refused with
        // a null message.
        if (!answer.getBooleanValue("state")) {
            throw new CmsException(answer.getString("error"));
        }
        Object data = answer.get("data");
        // No data returns null. A null class or String keeps the data as text: a JSON string as it
        // is, an object or array serialised again, so {"a":1} comes back as the text {"a":1}.
        if (data == null || cls == null || cls == String.class) {
            return (T) (data == null || data instanceof String ? data : JSON.toJSONString(data));
        }
        // In every other case fastjson maps the data onto cls; a shape it cannot map throws and
        // reaches onError.
        return answer.getObject("data", cls);
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Allows 10 s to connect and 20 s between reads; a timeout throws an IOException that ends
        // in onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(connection, bytes);
        // The whole body is kept in memory and decoded as UTF-8, whatever charset the server
        // declares.
        return bytes.toString("UTF-8");
    }

    /** Copies the answer's body to out; an HTTP status other than 200 fails. */
    private static void copy(HttpURLConnection connection, OutputStream out) throws IOException {
        int code = connection.getResponseCode();
        // Only 200 counts as success, so a 204 or any other 2xx status also fails here, with the
        // status in the message.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
        }
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Loops until read returns -1 at the end of the stream; with a non-empty buffer, read
            // never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
