/*
 * Chooses which promo to show when an app event arrives and shows it on the UI thread of a visible
 * activity. Each onEvent call builds a deferred chain that filters the event by name, increments
 * its counter and turns the first promo passing its conditions and impression limit into a show
 * action. That work runs on a private single-thread scheduler, and the chain starts only once
 * activitySubject delivers a VISIBLE event. The shared promoVisible flag is set by promo events,
 * cleared by hidden activities or show failures, and stops a second promo from showing over the
 * first.
 */
package com.bellatix.appinnit.promos;

import android.app.Activity;

import com.bellatix.appinnit.Counter;
import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.PromoSubscriber;
import com.bellatix.appinnit.PromoEnums.PromoType;
import com.bellatix.appinnit.PromoEnums.ScreenEvent;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.promos.display.BasePromo;
import com.bellatix.appinnit.promos.model.Promo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PromoManagerImpl implements PromoManager {

	private PromosModule.PromoList promoList;
	private BasePromo.PromoListener actionListener;
	private PromoCounters counters;
	private Scheduler scheduler;
	/**
	 * Interceptors keyed by display mode. One that matches a promo's mode is linked as that
	 * promo's next dispatcher just before it shows, and a later setAdapter for the same mode
	 * replaces the earlier one.
	 */
	Map<PromoType, PromoInterceptor> adapters = new HashMap<PromoType, PromoInterceptor>();

	@Override
	public void setAdapter(final PromoType promoType, PromoInterceptor adapter) {
		logger.debug(TAG, "setAdapter for promo : " + promoType.get());
		adapters.put(promoType, adapter);
	}

	static final String TAG = "d";

	@Override
	public void subscribe(PromoSubscriber subscriber) {
		setActionListener(subscriber);
	}

	@Override
	public void setActionListener(final BasePromo.PromoListener actionListener) {
		logger.debug(TAG, "addActionListener");
		this.actionListener = actionListener;
	}

	/**
	 * True while a promo is on screen; show actions return early while it is set.
	 */
	AtomicBoolean promoVisible = new AtomicBoolean(false);

	/**
	 * Holds the latest VISIBLE or RESUMED event that passed the activity filter and replays it to
	 * each new subscriber. If that latest event is RESUMED, the VISIBLE-only filter in onEvent
	 * skips it and waits for the next VISIBLE one.
	 */
	private rx.subjects.BehaviorSubject<ActivityEvent> activitySubject = rx.subjects.BehaviorSubject.create();

	/**
	 * Lets every event name through; reset() puts it back after a custom filter.
	 */
	private static final Func1<String, Boolean> DEFAULT_FILTER = new Func1<String, Boolean>() {
		@Override
		public Boolean call(String eventName) {
			return true;
		}
	};

	@Override
	public void reset() {
		filter = DEFAULT_FILTER;
	}

	Logger logger;

	private Func1<String, Boolean> filter = DEFAULT_FILTER;

	@Override
	public void setFilter(final Func1<String, Boolean> filterByEventName) {
		filter = filterByEventName;
	}

	/**
	 * Receives promo events from promoList. It counts clicks per promo name, mirrors a non-null
	 * event value into promoVisible and records persistent events with the promo's map. It then
	 * forwards each event to the external listener when one is set.
	 */
	private BasePromo.PromoListener internalListener = new BasePromo.PromoListener() {
		@Override
		public void onEvent(BasePromo.PromoEvent event, Promo promo) {
			logger.verbose(TAG, "event : " + event.name);
			if (event.name == "promo_click") {
				logger.debug(TAG, "PROMO_CLICKED event received");
                final Counter clicks = counters.getClicksCounter(promo.getPromoName());
                logger.debug(TAG, "current clicks count : " + clicks.getValue());
				clicks.increment();
				logger.debug(TAG, "current clicks count incremented");
			}

			// A null value leaves the visibility flag as it was.
			if (event.value != null) {
				promoVisible.set(event.value);
			}

			if (event.persistent) {
				eventRecorder.logEvent(event.name, promo.toMap());
			}
			if (actionListener != null) {
				actionListener.onEvent(event, promo);
			}
		}
	};

	private AnalyticsTracker eventRecorder;

	public PromoManagerImpl(final PromosModule.PromoList promoList, final AnalyticsTracker eventRecorder, final PromoCounters counters, final Logger logger, Observable<ActivityEvent> activityObservable, final Func1<Activity, Boolean> activityFilter) {
		
		this.promoList = promoList;
		// Installing internalListener here is what lets promo events update the click counters and
		// the visibility flag.
		this.promoList.setDelegate(internalListener);
		this.counters = counters;
		this.logger = logger;
		
		activityObservable.filter(new Func1<ActivityEvent, Boolean>() {
			@Override
			public Boolean call(ActivityEvent event) {
				boolean shouldPass = event.type == ActivityEvent.Type.VISIBLE || event.type == ActivityEvent.Type.RESUMED;
				return shouldPass && activityFilter.call(event.activity.get());
			}

        }).subscribe(activitySubject);

		this.eventRecorder = eventRecorder;

		// Promo selection runs on this single thread, so counter increments and promo checks from
		// successive events never overlap.
		scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

		activityObservable
				.filter(new Func1<ActivityEvent, Boolean>() {
					@Override
					public Boolean call(ActivityEvent event) {
						Activity activity = event.activity.get();
						// When a tracked activity becomes hidden, the flag is cleared so a promo
						// can show again in the next visible activity.
						boolean shouldPass = activity != null && event.type == ActivityEvent.Type.HIDDEN;
						return shouldPass && activityFilter.call(activity);
					}
				})
				.subscribe(new Action1<ActivityEvent>() {
					@Override
					public void call(ActivityEvent activityEvent) {
						if (promoVisible.get()) {
							promoVisible.set(false);
						}
					}
				});
	}

	@Override
	public void onEvent(final EventCounterKey event) {
		// Deferred, so nothing is counted until the visibility chain below subscribes to it.
		final Observable<Action1<Activity>> showActions = Observable
				.defer(new Func0<Observable<EventCounterKey>>() {
					@Override
					public Observable<EventCounterKey> call() {
						return Observable.just(event);
					}
				}).filter(new Func1<EventCounterKey, Boolean>() {
					@Override
					public Boolean call(EventCounterKey s) {
						return filter.call(s.getEventName());
					}
				}).flatMap(new Func1<EventCounterKey, Observable<Action1<Activity>>>() {
					@Override
					public Observable<Action1<Activity>> call(EventCounterKey event) {
						logger.debug(TAG, "checking handlers");
                        // The event counter is incremented before the promo checks, so the
                        // conditions already see this occurrence.
                        final Counter eventCounter = event.getCounter(counters);
						eventCounter.increment();
						logger.verbose(TAG, "counter for event : " + event.getEventName() + " equals " + eventCounter.getValue());
						// The loop returns on the first eligible promo. At most one promo is
						// chosen per event, and list order sets the priority.
						for (final BasePromo promo : promoList.getPromos()) {

                            final Counter promoCounter = counters.getImpressionsCounter(promo.getName());
							final int impressions = promoCounter.getValue();

							// A promo is eligible while impressions are below its click limit, or
							// always when the limit is -1. With a limit of 3, two impressions pass
							// and three do not.
							final boolean isImpressionsCounter = impressions < promo.getClickLimit() || promo.getClickLimit() == -1;
							boolean isHandlersInTime = promo.checkConditions(counters, event, EventCounterKey.of(ScreenEvent.OnDay));

							logger.debug(TAG, "for promo " + promo.getName() + " isImpressionsCounter = " + isImpressionsCounter + " isHandlersInTime = " + isHandlersInTime);

							if (isHandlersInTime && isImpressionsCounter) {
								return Observable.<Action1<Activity>>just(new Action1<Activity>() {

									@Override
									public void call(final Activity activity) {
										// Visibility is checked when the action runs on the UI
										// thread, not when the promo was chosen, so a promo that
										// appeared in between still blocks this one.
										if (promoVisible.get()) {
											logger.verbose(TAG, "can't show promo " + promo.getName() + " , because other in front");
											return;
										}

										logger.verbose(TAG, "going to show promo " + promo.getName());

										try {
											if (adapters.containsKey(promo.getDisplayMode())) {
												logger.debug(TAG, "found interceptor for promo : " + promo.getName());
												promo.setNext(adapters.get(promo.getDisplayMode()));
											} else {
												logger.debug(TAG, "interceptor for promo : " + promo.getName() + " not found");
											}

											promo.show(activity, promoCounter);

										} catch (RuntimeException e) {
											logger.error(TAG, " caught exception at promo showing");
											logger.debug(TAG, e);
											promoVisible.set(false);
										}
									}
								}).subscribeOn(scheduler);

							}
						}
						// With no eligible promo the chain emits nothing and no activity is
						// touched.
						return Observable.<Action1<Activity>>empty().subscribeOn(scheduler);
					}
				});


		logger.debug(TAG, "onAppActivityVisible");
		// Takes only the first VISIBLE event, which arrives at once if it is the latest one held,
		// then moves to the io scheduler before mapping the show actions.
		activitySubject
				.filter(new Func1<ActivityEvent, Boolean>() {
					@Override
					public Boolean call(ActivityEvent event) {
						return event.type == ActivityEvent.Type.VISIBLE;
					}
				})
				.first()
				.observeOn(Schedulers.io())
				.flatMap(new Func1<ActivityEvent, Observable<Action0>>() {
					@Override
					public Observable<Action0> call(final ActivityEvent event) {
						logger.debug("VisibilityHandler", "applying flatMap to activityObservable");
						return showActions.map(new Func1<Action1<Activity>, Action0>() {
							@Override
							public Action0 call(final Action1<Activity> action) {
								logger.debug("VisibilityHandler", "created runOnUIThread action");
								return new Action0() {
									@Override
									public void call() {
										// If the activity reference has been cleared by now, the
										// show action is dropped.
										final Activity activity = event.activity.get();
										if (activity != null) {
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													action.call(activity);
												}
											});
										}
									}
								};
							}
						});
					}
				})
				.subscribe(new Action1<Action0>() {
					@Override
					public void call(final Action0 action) {
						logger.debug("VisibilityHandler", "calling action");
						action.call();
					}
				});

	}

	@Override
	public void onImpression(int days) {
		logger.debug(TAG, "onDayEvent days : " + days);
		// Both the OnDay screen-event counter and the day counter are set to the given day count,
		// overwriting their values rather than adding to them.
		ScreenEvent.OnDay.toCounterKey().getCounter(counters).setValue(days);
		counters.getDayCounter().setValue(days);
	}

}
