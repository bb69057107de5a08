/*
 * Small functional helpers for RxJava 1 actions and functions: partial application of a
 * two-argument action, a result holder that carries a value or a wrapped error, and delegating
 * wrappers whose behavior can be filled in after creation. Each delegating wrapper keeps its
 * target in a volatile field, so a delegate set on one thread is seen by calls on another; until
 * setDelegate runs it falls back to a fixed value, an error or doing nothing.
 */
package com.bellatix.appinnit.rx;

public final class RxUtils {

  /**
   * Fixes the first argument: bindFirst(a, x).call(y) runs a.call(x, y).
   */
  public static <I1, I2> rx.functions.Action1<I2>  bindFirst(final rx.functions.Action2<I1, I2> action, final I1 i1) {
    return new rx.functions.Action1<I2>() {

      @Override
      public final void call(I2 i2) {
        action.call(i1, i2);
      }
    };
  }

  public interface EmptyListener {
    EmptyListener INSTANCE = new EmptyListener() {};
  }

  /* Represents either the success or the failure of a computation. */
  public static final class Result<T> {
    /**
     * EMPTY has neither value nor error, so its get returns null, the same as success(null).
     */
    public static Result EMPTY = new Result(null);
    private T value;
    private RuntimeException error;

    public static final <T> Result<T> failure(Throwable error) {
      // Any Throwable, checked or not, is wrapped in an IllegalStateException so get can rethrow
      // it unchecked.
      return new Result<>(new IllegalStateException(error));
    }

    public static <T> Result<T> success(T value) {
      return new Result<T>(value);
    }

    private Result(T value) {
      this.value = value;
    }

    private Result(RuntimeException error) {
      this.error = error;
    }

    /* Return the value of the successful computation. Any exception that
     * occurred in the unsuccessful computation is thrown again here. */
    public final T get() {
      if (value == null && error != null) {
        throw error;
      }
      return value;
    }
  }

  public interface Placeholder<T> {
  }

  public interface IntBiPredicate {

    boolean test(int i1, int i2);
  }

  public interface StringSupplier {

    String get();
  }

  public static final class DelegatingFunc0<O> implements rx.functions.Func0<O> {
    private volatile rx.functions.Func0<O> delegate;
    private O value;
    private RuntimeException error;

    public DelegatingFunc0(RuntimeException error) {
      this.error = error;
    }

    @Override
    public final O call() {
      // Without a delegate, a non-null stored value is returned, otherwise the error given to the
      // constructor is thrown.
      if (delegate == null) {
        if (value != null) {
          return value;
        } else {
          throw error;
        }
      } else {
        return delegate.call();
      }
    }

    public final void setDelegate(rx.functions.Func0<O> delegate) {
      this.delegate = delegate;
    }
  }

  public static final class DelegatingFunc1<I, O> implements rx.functions.Func1<I, O> {
    private volatile rx.functions.Func1<I, O> delegate;
    private O value;

    public DelegatingFunc1(O value) {
      this.value = value;
    }

    @Override
    public final O call(I i1) {
      // Until setDelegate runs, every call returns the constructor's value whatever the input.
      if (delegate == null) {
        return value;
      } else {
        return delegate.call(i1);
      }
    }

    public final void setDelegate(rx.functions.Func1<I, O> delegate) {
      this.delegate = delegate;
    }
  }

  /* Used to declare function/action variables before they're ready
   * to be used or haven't been defined yet. */
  public static final class DelegatingAction2<I1, I2> implements rx.functions.Action2<I1, I2> {
    private volatile rx.functions.Action2<I1, I2> delegate;

    @Override
    public final void call(I1 i1, I2 i2) {
      // Calls before a delegate is set are dropped silently.
      if (delegate != null) {
        delegate.call(i1, i2);
      }
    }

    public final void setDelegate(rx.functions.Action2<I1, I2> delegate) {
      this.delegate = delegate;
    }
  }

  public static final class DelegatingFunc2<I1, I2, O> implements rx.functions.Func2<I1, I2, O> {
    private volatile rx.functions.Func2<I1, I2, O> delegate;
    private O value;

    public DelegatingFunc2(O value) {
      this.value = value;
    }

    @Override
    public final O call(I1 i1, I2 i2) {
      // Same fallback as DelegatingFunc1: the constructor value until a delegate is set.
      if (delegate == null) {
        return value;
      } else {
        return delegate.call(i1, i2);
      }
    }

    public final void setDelegate(rx.functions.Func2<I1, I2, O> delegate) {
      this.delegate = delegate;
    }
  }
}
