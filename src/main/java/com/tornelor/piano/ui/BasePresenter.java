/*
 * Base presenter that ties a coroutine scope to an attached view. attachView creates a fresh Job
 * and stores the view. The scope's context joins that Job with the view's own context, and
 * onSessionStarted cancels the Job and drops the view.
 */
package com.tornelor.piano.ui;

import com.tornelor.piano.ui.MvpContract.MvpPresenter;
import com.tornelor.piano.ui.MvpContract.MvpView;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private V view;
    protected Job job;

    @Override
    public final CoroutineContext getCoroutineContext() {
        Job currentJob = this.job;
        if (currentJob == null) {
            // Reading the context before attachView throws, because no Job exists yet.
            Intrinsics.throwUninitializedPropertyAccessException("job");
        }
        CoroutineContext job = (CoroutineContext) currentJob;

        CoroutineContext uiThread = null;
        V view = this.view;
        if (view != null) {
            uiThread = view.getCoroutineContext();
        }

        if (uiThread != null) {
            // In plus, elements from the view's context replace same-key elements from the Job
            // side.
            CoroutineContext combined = job.plus(uiThread);
            if (combined != null) {
                job = combined;
            }
        }
        return job;
    }

    protected final V getView() {
        return this.view;
    }

    @Override
    public void attachView(V view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Each attach makes a new Job; the previous one is replaced without being cancelled here.
        this.job = JobKt.Job(null);
        this.view = view;
    }

    @Override
    public void onSessionStarted() {
        Job job = this.job;
        if (job == null) {
            Intrinsics.throwUninitializedPropertyAccessException("job");
        }

        job.cancel(null);
        this.view = null;
    }
}
