/*
 * Runs config values through a chain of modules and republishes the last module's results. A
 * Builder starts from a BehaviorSubject of config maps, adds one flatMap step per module and
 * records each step's output under that module's class. build() subscribes the chain at once.
 * Configs enter through call or handleConfig, which put either a value or an error on that input
 * subject. Validation failures coded RETRY, and errors that the resolving strategy accepts,
 * resubscribe the chain. Results and errors that are not retried reach observers of observe().
 * Every branch logs through the config provider, so addConfigListener must run before configs
 * arrive.
 */
package com.bellatix.appinnit;

import android.os.Looper;
import android.util.Log;

import com.tornelor.ValidationCode;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.exceptions.ModuleNotFoundException;
import com.bellatix.appinnit.exceptions.OutputNotValidatedException;
import com.bellatix.appinnit.rx.RxUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * Chains config modules and publishes the result of the last one.
 *
 * @param <O> - result of this module chain
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public final class ModulePipe<O>
        implements rx.functions.Action1<ConfigResponse> {

    // A shared pipe built over an empty stream, so observers of its observe() receive only
    // completion. Building it runs the main-looper check, so this class must first be loaded on
    // the main thread.
    public static final ModulePipe instance = new ModulePipe<>(
            BehaviorSubject.create(),
            Observable.empty(),
            new RxUtils.DelegatingFunc0<>(new IllegalStateException("DependencyProvider wasn't initialized")),
            new RxUtils.DelegatingAction2<>(),
            new RxUtils.DelegatingFunc2<>(Boolean.FALSE)
    );

    // This is a BehaviorSubject, so a late subscriber receives the newest result at once. That
    // includes error results, because onError below pushes them with onNext.
    private final BehaviorSubject<ModuleResult<O>> subject = BehaviorSubject.create();

    // Keyed by the exact class of each module. Each emission of a step overwrites the earlier
    // entry, so the map holds the newest output per module.
    private Map<Class, Object> memoizedModules = new HashMap<>();

    // These three holders are the same objects the Builder handed its steps. Setting a delegate
    // later changes the behaviour of a chain that is already running.
    private final RxUtils.DelegatingFunc2<Integer, Throwable, Boolean> resolvingStrategy;
    private final RxUtils.DelegatingFunc0<AppDependencies> configProvider;
    private final Observer<ModuleResult<? extends Map<String, String>>> configSubscriber;

    @Override
    public final void call(ConfigResponse config) {
        handleConfig(config);
    }

    public final void handleConfig(ConfigResponse configResponse) {
        configProvider.call().getLogger().debug("ModulesPipe", "onConfigReceived input : " + configResponse);

        // A non-null response without an error passes its values on, wrapped together with the
        // response. A null response and a response carrying an error both end the input subject
        // with onError. After that the BehaviorSubject ignores later onNext calls and replays the
        // same error to anyone who resubscribes.
        if (configResponse != null && !configResponse.hasError()) {
            configProvider.call().getLogger().debug("ModulesPipe", "received valid config");
            configSubscriber.onNext(new ModuleResult<>(configResponse.getValues(), configResponse));
        } else if (configResponse == null) {
            configProvider.call().getLogger().error("ModulesPipe", "received null as config");
            configSubscriber.onError(new IllegalStateException("config is null"));
        } else {
            configProvider.call().getLogger().error("ModulesPipe", "received config with error : " + configResponse.getError());
            configSubscriber.onError(configResponse.getError());
        }
    }

    public final Observable<ModuleResult<O>> observe() {
        return subject.asObservable();
    }

    private ModulePipe(
            Observer<ModuleResult<? extends Map<String, String>>> configSubscriber,
            Observable<ModuleResult<O>> observable,
            final RxUtils.DelegatingFunc0<AppDependencies> configProvider,
            RxUtils.DelegatingAction2<Class, ModuleResult> memoizationListener,
            RxUtils.DelegatingFunc2<Integer, Throwable, Boolean> resolvingStrategy
    ) {
        // Build() must be called on the main thread. Otherwise the constructor throws before any
        // wiring happens.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Method should be started expectedValue main looper");
        }

        this.resolvingStrategy = resolvingStrategy;
        this.configProvider = configProvider;
        this.configSubscriber = configSubscriber;

        // Subscribing here makes the pipe live as soon as it is constructed. No observer of
        // observe() is needed for modules to run and memoize.
        observable
                // validation errors either retry or are rethrown by their code, anything else goes to the next retry
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public final Boolean call(Integer integer, Throwable throwable) {
                        // Anything other than a RuntimeException whose cause is
                        // OutputNotValidatedException returns false here. That hands the error on
                        // to the second retry stage.
                        if (!(throwable instanceof RuntimeException)
                                || throwable.getCause() instanceof OutputNotValidatedException == false) {
                            configProvider.call().getLogger().debug("ModulesPipe", "propagate error to next retry");
                            return false;
                        } else {
                            configProvider.call().getLogger().debug("ModulesPipe", "process ModuleOutputNotValidated");
                        }

                        OutputNotValidatedException ex = (OutputNotValidatedException) throwable.getCause();

                        // RETRY resubscribes to the chain, and the root BehaviorSubject then
                        // replays its latest config through every module again. Any other code
                        // rethrows the wrapping exception from the predicate instead of
                        // resubscribing.
                        switch (ex.getCode()) {
                            case ValidationCode.RETRY:
                                return true;
                            default:
                                throw (RuntimeException) throwable;
                        }
                    }
                })
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public final Boolean call(Integer integer, Throwable throwable) {
                        try {
                            configProvider.call().getLogger().debug("ModulesPipe", "error occurred " + throwable.getClass() + " trying to handle error");
                            configProvider.call().getLogger().debug("ModulesPipe", "stackTrace:\n" + Log.getStackTraceString(throwable));

                            // The integer is the attempt count supplied by retry. Returning true
                            // resubscribes, which replays the latest config, or the latest error
                            // if the input subject was ended with one.
                            return ModulePipe.this.resolvingStrategy.call(integer, throwable);
                        } catch (Exception e) {
                            configProvider.call().getLogger().error("ModulesPipe", "error occurred in call of resolvingStrategy error : " + e);
                        }
                        // A strategy that throws counts as "do not retry", so the error continues
                        // to onError.
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModuleResult<O>>() {
                    @Override
                    public final void onNext(ModuleResult<O> result) {
                        // Results are delivered to observers on the main thread, after observeOn.
                        subject.onNext(result);
                    }

                    @Override
                    public final void onCompleted() {
                        subject.onCompleted();
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        configProvider.call().getLogger().error("ModulesPipe", "can't handle error " + throwable.getClass() + " stackTrace:\n" + Log.getStackTraceString(throwable));
                        // A final error becomes an error ModuleResult sent with onNext, so the
                        // output subject stays open. The upstream subscription has ended, though,
                        // so later configs produce no further results.
                        subject.onNext(new ModuleResult<O>(throwable));
                    }

                });

        // Connects the memoization holder that each builder step's doOnNext calls with its module
        // class and result.
        memoizationListener.setDelegate(new rx.functions.Action2<Class, ModuleResult>() {
            @Override
            public final void call(Class moduleClass, ModuleResult result) {
                configProvider.call().getLogger().debug("ModulesPipe", "memoization class : " + moduleClass + " , " + result);

                // Only result.value is kept, not the ModuleResult. For a module of the same class,
                // the later emission wins.
                memoizedModules.put(moduleClass, result.value);
            }
        });

    }

    // The first module receives the raw config map wrapped in a ModuleResult.
    public static <O> Builder<O> builder(ConfigModule<Map<String, String>, O, ?> module) {
        return new Builder<>(module);
    }

    // Replaces the provider delegate shared by every step, because createStep received this same
    // holder.
    public void addConfigListener(Func0<AppDependencies> listener) {
        configProvider.setDelegate(listener);
    }

    // Consulted by the second retry stage for every error that the validation retry stage did not
    // consume.
    public void setResolvingStrategy(Func2<Integer, Throwable, Boolean> strategy) {
        resolvingStrategy.setDelegate(strategy);
    }

    public final <O> O getModuleOutput(Class<? extends ConfigModule<?,O, ?>> klazz) throws ModuleNotFoundException {
        // A module that has not emitted yet, or that is not in this chain, throws
        // ModuleNotFoundException.
        if (!memoizedModules.containsKey(klazz)) {

            configProvider.call().getLogger().error("ModulesPipe", "pipe doesn't contains module : " + klazz);

            throw new ModuleNotFoundException(klazz);
        }

        Object result = memoizedModules.get(klazz);

        configProvider.call().getLogger().debug("ModulesPipe", "getModuleOutput result : " + result);
        // An unchecked cast. If the caller expects the wrong type, the failure shows up as a
        // ClassCastException at the caller's assignment.
        return (O) result;
    }

    public static final class Builder<O> {
        private RxUtils.DelegatingFunc2<Integer, Throwable, Boolean> resolvingStrategy;
        private RxUtils.DelegatingAction2<Class, ModuleResult> memoizedModules;

        private RxUtils.DelegatingFunc0<AppDependencies> configProvider;

        private BehaviorSubject<ModuleResult<Map<String, String>>> subject;

        private Observable<ModuleResult<O>> observable;

        /**
         * Starts a chain: fresh holders, a fresh input subject, and the first module's step
         * flatMapped onto the logged configs.
         */
        private Builder(ConfigModule<Map<String, String>, O, ?> module) {
            resolvingStrategy = new RxUtils.DelegatingFunc2<>(Boolean.FALSE);
            memoizedModules = new RxUtils.DelegatingAction2<>();
            configProvider = new RxUtils.DelegatingFunc0<>(new IllegalStateException("DependencyProvider wasn't initialized"));
            subject = BehaviorSubject.create();
            observable = subject
                    .doOnNext(new rx.functions.Action1<ModuleResult<Map<String, String>>>() {
                        @Override
                        public void call(ModuleResult<Map<String, String>> o) {
                            configProvider.call().getLogger().debug("ModulesPipe", "ModulePipe onNext value : " + o);
                        }
                    })
                    .flatMap(module.createStep(configProvider))
                    .doOnNext(RxUtils.bindFirst(memoizedModules, module.getClass()));
        }

        /**
         * Shares the previous builder's holders and input subject, then adds this module's flatMap
         * and memoization step to its observable.
         */
        private <I> Builder(final Builder<I> builder, final ConfigModule<I, O, ?> module) {
            this.configProvider = builder.configProvider;
            this.memoizedModules = builder.memoizedModules;
            this.resolvingStrategy = builder.resolvingStrategy;
            this.subject = builder.subject;

            Func1<ModuleResult<I>, Observable<ModuleResult<O>>> func = module.createStep(configProvider);

            observable = builder.observable.flatMap(func)
                            .doOnNext(RxUtils.bindFirst(memoizedModules, module.getClass()));
        }

        /**
         * Returns a new builder. The receiver still describes the shorter chain, so building it
         * later gives a pipe without this module.
         */
        public <O2> Builder<O2> then(ConfigModule<O, O2, ?> module) {
            return new Builder<>(this, module);
        }

        public ModulePipe<O> build() {
            // The input subject is cast to a raw Observer to fit the wildcard parameter. Each
            // build() subscribes another chain to the same input subject.
            return new ModulePipe<>((Observer) subject, observable, configProvider, memoizedModules, resolvingStrategy);
        }
    }

}
