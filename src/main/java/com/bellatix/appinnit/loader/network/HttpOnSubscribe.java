package com.bellatix.appinnit.loader.network;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;

public final class HttpOnSubscribe implements Observable.OnSubscribe {
    private Request request;
    private OkHttpClient client;

    @Override
    public final void call(Object input) {
        // The raw OnSubscribe type hands over an Object; it is always the subscriber of the
        // observable built in create().
        Subscriber<? super LoaderResponse> subscriber = (Subscriber<? super LoaderResponse>) input;
        CallProducer callProducer = new CallProducer(request, client, subscriber);
        // Adding the producer as a subscription means unsubscribing cancels the running call.
        subscriber.add(callProducer);
        subscriber.setProducer(callProducer);
    }

    /**
     * Create cold observable, that performs the call on subscribe
     * @param request - request to execute
     * @param client - client used to execute the request
     * @return cold {@link Observable}
     */
    public static Observable<LoaderResponse> create(Request request, OkHttpClient client) {
        // Each subscription creates its own CallProducer and therefore its own Call, so
        // subscribing twice sends the request twice.
        HttpOnSubscribe onSubscribe = new HttpOnSubscribe(request, client);
        return Observable.create(onSubscribe);
    }

    private HttpOnSubscribe(Request request, OkHttpClient client) {
        this.request = request;
        this.client = client;
    }
}
