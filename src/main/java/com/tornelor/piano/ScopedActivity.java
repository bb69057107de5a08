package com.tornelor.piano;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Activity that serves as a {@link CoroutineScope}.
 * The scope's job is created in onCreate and ended in onDestroy.
 */

public abstract class ScopedActivity extends AppCompatActivity implements CoroutineScope {


    @Override
    public final CoroutineContext getCoroutineContext() {
        // Reading the context before onCreate would fail, since job is still null then.
        return job.plus(Dispatchers.getMain());
    }

    private Job job;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        job = JobKt.Job(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the job in onDestroy stops the work started in this scope.
        job.cancel(null);
    }
}
