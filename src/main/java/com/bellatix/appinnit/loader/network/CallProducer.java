/*
 * Runs one blocking HTTP call the first time its subscriber requests items. The outcome becomes
 * one LoaderResponse followed by completion, or a single error, each sent only while the
 * subscriber is still subscribed. The object serves as both the producer and the subscription of
 * that subscriber, so unsubscribing cancels the call, and isUnsubscribed reports whether the call
 * was cancelled. The inherited boolean stops a second request from starting another execution.
 */
package com.bellatix.appinnit.loader.network;

import android.util.Log;

import com.bellatix.appinnit.loader.LoaderError;
import com.bellatix.appinnit.rx.HeaderParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Producer that performs only one request, gets response and sends data to underlying subscriber
 */
public final class CallProducer extends AtomicBoolean implements Producer, Subscription {

    private final Call call;
    private final Subscriber<? super LoaderResponse> subscriber;

    CallProducer(Request request, OkHttpClient client, Subscriber<? super LoaderResponse> subscriber) {
        this.call = client.newCall(request);
        this.subscriber = subscriber;
    }

    // builds an error from the response body and status code
    private static Throwable toLoaderError(Response response) {
        String errorBodyContent = "Undefined error";
        try {
            errorBodyContent = okio.Okio.buffer(response.body().source()).readUtf8();
        } catch (IOException ignored) {
            // keeps the default message if the body can't be read
        }
        return new LoaderError(errorBodyContent, response.code());
    }

    @Override
    public final void request(long n) {
        if (n < 0)
            throw new IllegalArgumentException("n < 0: " + n);
        if (n == 0) return;

        // Only the first positive request flips the flag and runs the call; later requests return
        // at once.
        if (!compareAndSet(false, true)) return;

        Response response = null;
        try {
            response = call.execute();

            int code = response.code();

            // Status 400 and above is an error, and so is any other non-2xx status except 304, so
            // a 302 fails while a 304 continues.
            if (code >= 400) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(toLoaderError(response));
                }
                return;
            } else if (!response.isSuccessful() && code != 304) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(toLoaderError(response));
                }
                return;
            }

            if (!subscriber.isUnsubscribed()) {
                // Only a 200 carries headers and body. A 304, or another 2xx such as 204, becomes
                // a response with the code alone, and its null headers turn into an empty map.
                if (code == 200) {
                    Map<String, String> headers = HeaderParser.toMap(response.headers());
                    String body = response.body().string();
                    subscriber.onNext(new LoaderResponse(code, headers, body));
                } else {
                    subscriber.onNext(new LoaderResponse(code, null, null));
                }
                subscriber.onCompleted();
            }
        } catch (Exception innerError) {
            Log.d("LoaderRxAdapter", "exception in handling of response  : " + innerError);
            // On failure the body source is closed before reporting, and fatal errors are rethrown
            // rather than delivered to the subscriber.
            if (response != null && response.body() != null && response.body().source() != null) {
                try {
                    response.body().source().close();
                } catch (Exception closeIgnore) {
                }
            }
            Exceptions.throwIfFatal(innerError);
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(innerError);
            }
        }
    }

    @Override
    public final void unsubscribe() {
        Log.d("LoaderRxAdapter", "unsubscribe");
        call.cancel();
    }

    @Override
    public final boolean isUnsubscribed() {
        return call.isCanceled();
    }
}
