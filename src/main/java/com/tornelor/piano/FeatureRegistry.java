/*
 * Keeps one container per subscribed feature class and keeps each container's feature current from
 * config updates. subscribe builds a container around a fresh reflective instance, registers it,
 * then subscribes to the config helper's stream for that instance's key. Each emitted value
 * replaces the container's feature and is passed to the optional callback, while stream errors are
 * only logged. getFeatureContainer looks a container up by the runtime class of its current
 * feature, so subscribe must run for a class before it is looked up.
 */
package com.tornelor.piano;

import com.tornelor.custompromos.Keyed;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.FeatureDataStore;
import com.bellatix.appinnit.controller.ConfigHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class FeatureRegistry implements FeatureDataStore {
    private final ConfigHelper configHelper;
    /**
     * Containers in subscription order; subscribing the same class twice adds a second container,
     * and lookup returns the first match.
     */
    private final List<FeatureContainer<? extends Keyed>> featureContainers;
    /**
     * Holds every config subscription so unsubscribeAll can end them in one call; once it is
     * unsubscribed, an RxJava CompositeSubscription unsubscribes anything added later immediately,
     * so subscribing afterwards registers a container that never updates.
     */
    private final CompositeSubscription subscriptions;

    public FeatureRegistry(ConfigHelper configHelper) {
        this.configHelper = configHelper;
        this.featureContainers = new ArrayList();
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * The container is registered before the stream is subscribed, so it can be found even before
     * the first emission, holding the default instance; callback may be null, and then updates
     * only refresh the container.
     */
    public final <F extends Keyed> void subscribe(Class<F> clazz, Function1<? super F, Unit> callback) {
        FeatureContainerImpl<F> featureContainerImpl = new FeatureContainerImpl<>(clazz);
        this.featureContainers.add(featureContainerImpl);
        CompositeSubscription compositeSubscription = this.subscriptions;
        FeatureContainer container = featureContainerImpl;
        Keyed feature = (Keyed) container.getFeature();
        Class featureClass = feature.getClass();
        // The key and class for the config lookup come from the fresh instance, so the class needs
        // an accessible no-argument constructor and its default state must already carry the key.
        Subscription subscription = this.configHelper.onFeature(feature.getKey(), featureClass)
                .subscribe(new FeatureUpdateCallback(container, callback), new ErrorLogCallback(featureClass));
        compositeSubscription.add(subscription);
    }

    public final <F extends Keyed> void subscribe(Class<F> clazz) {
        // Registers the feature with no callback; emitted values still replace the container's
        // feature.
        subscribe(clazz, null);
    }

    /**
     * Ends all config streams at once; registered containers stay in the list and keep their last
     * feature.
     */
    public final void unsubscribeAll() {
        this.subscriptions.unsubscribe();
    }

    @Override
    public final <F extends Keyed> FeatureContainer<F> getFeatureContainer(Class<F> cls) {
        // Linear search; a container matches only when its current feature's runtime class equals
        // cls exactly, so an instance of a subclass would not match.
        Iterator it = this.featureContainers.iterator();
        Object obj;
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual(((FeatureContainer) next).getFeature().getClass(), cls)) {
                    obj = next;
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        FeatureContainer featureContainer = (FeatureContainer) obj;
        if (featureContainer != null) {
            return featureContainer;
        }
        // No match means this class was never subscribed; the lookup fails fast instead of
        // returning null.
        throw new IllegalStateException("Feature store does not contain feature for " + cls
                + ". Subscribe to this feature first");
    }

    /**
     * Mutable holder whose feature starts as the reflective default instance and is replaced by
     * each config emission.
     */
    private static final class FeatureContainerImpl<F extends Keyed> implements FeatureContainer<F> {
        private F feature;

        public FeatureContainerImpl(Class<F> clazz) {
            try {
                // Class.newInstance needs an accessible no-argument constructor and can throw
                // checked InstantiationException or IllegalAccessException.
                F instance = clazz.newInstance();
                this.feature = instance;
            } catch (Throwable throwable) {
                // The throw keyword only satisfies the compiler; sneakyThrow itself throws, so no
                // value is ever returned.
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public final F getFeature() {
            return this.feature;
        }

        @Override
        public final void setFeature(F feature) {
            this.feature = feature;
        }

        // Rethrows the reflection exceptions unchanged without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
