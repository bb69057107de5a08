/*
 * Defines one typed step of the module pipe. createStep turns a module into an Rx function that
 * takes the previous ModuleResult, builds this module's dependencies from the shared app
 * dependencies, parses its output from the config JSON and emits that output paired with the same
 * config. An optional Validator checks the output, and an invalid one is thrown as an error
 * instead of emitted. The generic parameters only shape the callers' types: wrapDependencies and
 * configure work on raw Objects, and createStep casts.
 */
package com.bellatix.appinnit;

import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.exceptions.OutputNotValidatedException;
import com.bellatix.appinnit.rx.RxUtils;
import com.tornelor.ValidationCode;
import com.tornelor.ValidationResult;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * One step of the {@link ModulePipe}: reads its part of the config JSON with the previous
 * module's output as input.
 *
 * @param <I> input, the output of the previous module
 * @param <O> output of this module
 * @param <D> dependencies this module parses with
 */
public abstract class ConfigModule<I, O, D extends AppDependenciesHolder> {

    /**
     * Null unless withValidator was called; outputs are then emitted unchecked.
     */
    private Validator validator;

    /**
     * @return a supplier of this module's dependencies (a D), built from the app dependencies
     */
    protected abstract Func0 wrapDependencies(Func0 appDependencies);

    /**
     * @return this module's output (an O) for the config root, its dependencies and its input
     */
    protected abstract Object configure(JSONObject root, AppDependenciesHolder dependencies, Object input);

    /**
     * The output is checked by the validator; an invalid one makes the pipe run again. Returns this
     * module, so that its class still names its output in the pipe.
     */
    public final ConfigModule<I, O, D> withValidator(Validator validator) {
        this.validator = validator;
        return this;
    }

    @SuppressWarnings("unchecked")
    public final Func1<ModuleResult<I>, Observable<ModuleResult<O>>> createStep(RxUtils.DelegatingFunc0<AppDependencies> appDependencies) {
        // Wrapped once per createStep call. The resulting supplier is asked again for each input,
        // so each run gets the dependencies it returns at that moment.
        final Func0 dependencies = wrapDependencies(appDependencies);
        return new Func1<ModuleResult<I>, Observable<ModuleResult<O>>>() {
            @Override
            public Observable<ModuleResult<O>> call(ModuleResult<I> input) {
                AppDependenciesHolder holder = (AppDependenciesHolder) dependencies.call();
                O output = (O) configure(input.response.getJson(), holder, input.value);
                // Only ValidationResult.INVALID throws; any other value from the validator lets
                // the output through.
                if (validator != null && validator.validate(output, holder) == ValidationResult.INVALID) {
                    // Wrapped in a RuntimeException because Func1.call cannot throw a checked
                    // exception. The cause carries the validator's class and the RETRY code.
                    throw new RuntimeException(new OutputNotValidatedException(validator.getClass(), ValidationCode.RETRY));
                }
                // The config response is passed on unchanged, so the next module reads the same
                // JSON root.
                return Observable.just(new ModuleResult<>(output, input.response));
            }
        };
    }
}
