/*
 * Holds the string-keyed enums used by promo configuration: promo types, screen events, rotation
 * strategies, logical operators and numeric comparisons. Each constant exposes its key through
 * get(). PromoType and ScreenEvent return explicit strings, while the others return name(). Each
 * fromName resolves a key by scanning the constants in declaration order and comparing
 * case-insensitively through EnumLookup.find. The fallback for an unknown key differs per enum:
 * null for PromoType and NumericComparison, Random for RotationStrategy, and a value the caller
 * chooses for LogicalOperator. ScreenEvent has no lookup and instead builds EventCounterKeys.
 */
package com.bellatix.appinnit;

import com.bellatix.appinnit.rx.RxUtils;

import rx.functions.Func3;

@SuppressWarnings("WeakerAccess")
public final class PromoEnums {

    /**
     * Acceptable promo types
     */
    public enum PromoType implements RxUtils.StringSupplier {
        SimpleAlert("Simple_Alert"),
        @Deprecated
        Interstitial("Interstitial"),
        INTERSTITIAL_STATIC("interstitial_static"),
        INTERSTITIAL_VIDEO("interstitial_video"),
        SimpleCrossPromo("Simple_Cross_Promo"),
        GraphicsPromo("graphics_promo"),
        WebGraphicsPromo("web_graphics_promo"),
        CustomAction("custom_action"),
        InAppPromo("in_app_promo"),
        HtmlInAppPromo("html_in_app_promo");

        public static PromoType fromName(String name) {
            // Matches the wire string, not the constant name: "SIMPLE_ALERT" gives SimpleAlert,
            // while "SimpleAlert" matches nothing and gives null. A null name throws
            // IllegalArgumentException.
            return (PromoType) EnumLookup.find(values(), null, name);
        }

        private static EnumLookup<PromoType> lookup = new EnumLookup<>();

        private String value;

        PromoType(String value) {
            this.value = value;
        }

        @Override
        public String get() {
            return value;
        }
    }

    public enum ScreenEvent implements RxUtils.StringSupplier {
        OnPushScreen("onPushScreen"),
        OnPopScreen("onPopScreen"),
        OnMainScreen("onMainScreen"),
        OnSettingsScreen("onSettingsScreen"),
        OnLaunch("onLaunch"),
        OnEnterForeground("onEnterForeground"),
        OnEnterBackground("onEnterBackground"),
        OnMoreScreen("onMoreScreen"),
        OnRecordSaved("onRecordSaved"),
        OnDay("onDay"),
        OnSession("onSession"),
        OnScreenTransition("onScreenTransition");

        private String eventName;
        ScreenEvent(String value) {
            eventName = value;
        }

        @Override
        public String get() {
            return eventName;
        }

        public EventCounterKey toCounterKey() {
            // Gives the same key as EventCounterKey.of(this), for example OnDay gives counter
            // "event_counter_onDay".
            return new EventCounterKey(eventName);
        }
    }

    public enum RotationStrategy implements RxUtils.StringSupplier {
        /**
         * Cycles through the rotation in order, starting from 0 on the first impression.
         */
        Serial(new Func3<Integer, Integer, Integer, Integer>() {
            public Integer call(Integer index, Integer prevIndex, Integer rotationSize) {
                // The first impression always starts at slot 0, whatever prevIndex holds.
                if (index == 0) {
                    return 0;
                }

                // Wraps around the rotation: with rotationSize 3, prevIndex 0 gives 1 and
                // prevIndex 2 gives 0.
                return (prevIndex + 1) % rotationSize;
            }
        }),
        /**
         * Picks a random start on the first impression, then continues serially.
         */
        Random(new Func3<Integer, Integer, Integer, Integer>() {
            // Created lazily on the first random pick, then reused for every later call, since the
            // enum constant is a single instance.
            private java.util.Random random;

            public Integer call(Integer index, Integer prevIndex, Integer rotationSize) {
                // Only the first impression is random. From index 1 on, the serial step continues
                // from whatever slot was picked.
                if (index > 0) {
                    return Serial.select(index, prevIndex, rotationSize);
                } else if (rotationSize == 1) {
                    return 0;
                }

                if (random == null) {
                    random = new java.util.Random();
                }

                // Returns a slot from 0 to rotationSize - 1. Random.nextInt rejects a bound of
                // zero or less, so rotationSize must be positive here.
                return random.nextInt(rotationSize);
            }
        });

        private Func3<Integer, Integer, Integer, Integer> strategy;

        RotationStrategy(Func3<Integer, Integer, Integer, Integer> strategy) {
            this.strategy = strategy;
        }

        public static RotationStrategy fromName(String name) {
            // Matches constant names ignoring case, so "serial" gives Serial. Any unrecognised
            // name gives Random.
            return (RotationStrategy) EnumLookup.find(values(), Random, name);
        }

        private static EnumLookup<RotationStrategy> lookup = new EnumLookup<>();

        public int select(int impressions, int prevIndex, int rotationSize) {
            // The ints are boxed to call the strategy. Index 0 means the first impression for both
            // strategies.
            return strategy.call(impressions, prevIndex, rotationSize);
        }

        @Override
        public String get() {
            return name();
        }
    }

    /**
     * Logical operators.
     */
    public enum LogicalOperator implements RxUtils.StringSupplier, RxUtils.Placeholder<Boolean> {
        Or(new RxUtils.Placeholder<Boolean>() {
        }),
        And(new RxUtils.Placeholder<Boolean>() {
        });

        public static LogicalOperator fromName(String name, LogicalOperator defaultValue) {
            // Keys are the constant names, so "or" or "AND" match. An unknown name returns
            // defaultValue, which may be null.
            return (LogicalOperator) EnumLookup.find(values(), defaultValue, name);
        }

        private static EnumLookup<LogicalOperator> lookup = new EnumLookup<>();

        private RxUtils.Placeholder<Boolean> combiner;

        LogicalOperator(RxUtils.Placeholder<Boolean> combiner) {
            this.combiner = combiner;
        }

        @Override
        public String get() {
            return name();
        }
    }

    /**
     * Numeric comparison operators.
     */
    public enum NumericComparison implements RxUtils.IntBiPredicate, RxUtils.StringSupplier {
        // Special operator: When channel event count modulo counter is equal to 0, then it is matching criterium.
        Mod(new RxUtils.IntBiPredicate() {
            // Matches when A is non-zero and A % B == 0.
            @Override
            public boolean test(int arg1, int arg2) {
                // With threshold 3, counts 3 and 6 match while 0 and 4 do not. A zero count never
                // matches, even though 0 % 3 is 0.
                if (0 == arg1) {
                    return false;
                }
                return 0 == arg1 % arg2;
            }
        }),
        // Criterium is matching when channel event count is bigger or equal to counter.
        MoreThan(new RxUtils.IntBiPredicate() {
            @Override
            public boolean test(int arg1, int arg2) {
                // Equality counts as a match, so a count of 5 with threshold 5 passes.
                return arg1 >= arg2;
            }
        }),
        // Criterium is matching when channel event count is equal to counter.
        Equal(new RxUtils.IntBiPredicate() {
            @Override
            public boolean test(int arg1, int arg2) {
                return arg1 == arg2;
            }
        });

        private static EnumLookup<NumericComparison> lookup = new EnumLookup<>();


        private RxUtils.IntBiPredicate comparison;

        NumericComparison(RxUtils.IntBiPredicate comparison) {
            this.comparison = comparison;
        }

        @Override
        public boolean test(int arg1, int arg2) {
            // Each constant forwards to the predicate it was built with. arg1 is the left operand,
            // as in arg1 >= arg2 for MoreThan.
            return comparison.test(arg1, arg2);
        }

        @Override
        public String get() {
            return name();
        }

        public static NumericComparison fromName(String name) {
            // Keys are constant names such as "mod" or "MORETHAN". An unknown name gives null.
            return (NumericComparison) EnumLookup.find(values(), null, name);
        }
    }

    private final static class EnumLookup<T extends RxUtils.StringSupplier> {
        /**
         * The first case-insensitive match in array order wins. The fallback, which may be null,
         * is returned only when nothing matches.
         */
        public static RxUtils.StringSupplier find(RxUtils.StringSupplier[] suppliers, RxUtils.StringSupplier fallback, String name) {
            if (name == null) {
                // A null name throws rather than returning the fallback.
                throw new IllegalArgumentException("Name can't be null");
            }

            for (RxUtils.StringSupplier supplier : suppliers) {
                if (name.equalsIgnoreCase(supplier.get())) {
                    return supplier;
                }
            }

            return fallback;
        }
    }

}
