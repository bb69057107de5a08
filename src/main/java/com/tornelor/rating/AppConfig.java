/*
 * Holds an immutable set of app settings, such as store, package name and the debug, enabled,
 * forced, test and premium flags, built through the nested Builder. The Builder starts from
 * defaults and validates the package name and market as they are set. build() copies the builder's
 * current values into a new AppConfig, so later builder changes never reach a config already
 * built.
 */
package com.tornelor.rating;

public final class AppConfig {
  private final String text;
  private final int count;
  private final String packageName;
  private final Market market;
  private final boolean debug;
  private final boolean enabled;
  private final boolean forced;
  private final boolean testMode;
  private final boolean premium;

  /**
   * Rejects a null builder with IllegalArgumentException, then copies each field once; AppConfig
   * has no setters, so the values stay fixed.
   */
  private AppConfig(Builder builder) {
    if (builder == null) {
      throw new IllegalArgumentException("Builder can not be null");
    }
    this.packageName = builder.packageName;
    this.market = builder.market;
    this.debug = builder.debug;
    this.enabled = builder.enabled;
    this.forced = builder.forced;
    this.count = builder.count;
    this.text = builder.text;
    this.testMode = builder.testMode;
    this.premium = builder.premium;
  }

  public final boolean isDebug() {
    return debug;
  }

  public final boolean isTestMode() {
    return testMode;
  }

  public final boolean isPremium() {
    return premium;
  }

  public final Market getMarket() {
    return market;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final boolean isForced() {
    return forced;
  }

  public final int getCount() {
    return count;
  }

  @Override
  public String toString() {
    // Concatenates the market's enum name and the debug flag without a separator, so GOOGLE_PLAY
    // with debug false gives 'GOOGLE_PLAYfalse'.
    return market.toString() + debug;
  }

  /**
   * Each store carries the app-listing URI prefix given in its constructor.
   */
  public enum Market {
    UNDEFINED(""),
    GOOGLE_PLAY("market://details?id="),
    AMAZON("amzn://apps/android?p="),
    SAMSUNG("samsungapps://ProductDetail/");

    private final String storeUrlPrefix;

    Market(String storeUrlPrefix) {
      this.storeUrlPrefix = storeUrlPrefix;
    }
  }

  public static final class Builder {
    private Market market;
    private boolean debug;
    private boolean enabled;
    private boolean forced;
    private int count;
    private String text;
    private String packageName;
    private boolean testMode;
    private boolean premium;

    /**
     * Seeds defaults (market UNDEFINED, enabled true, forced and debug false, count 0) before
     * validating; testMode and premium are false as Java field defaults. An empty name throws
     * IllegalArgumentException, and a null one throws NullPointerException from isEmpty().
     */
    public Builder(String packageName) {
      this.market = Market.UNDEFINED;
      this.debug = false;
      this.enabled = true;
      this.forced = false;
      this.count = 0;
      this.text = "";
      this.packageName = "";
      if (packageName.isEmpty()) {
        throw new IllegalArgumentException("Package name can not be empty");
      }
      this.packageName = packageName;
    }

    /**
     * A null market is rejected rather than stored, so the builder never holds a null market.
     */
    public final AppConfig.Builder setMarket(Market market) {
      if (market == null) {
        throw new IllegalArgumentException("Market can not be null");
      }
      this.market = market;
      return this;
    }

    public final AppConfig.Builder setDebug(boolean debug) {
      // Stores the requested debug flag.
      this.debug = debug;
      return this;
    }

    public final AppConfig.Builder setEnabled(boolean enabled) {
      // Stores the requested enabled flag.
      this.enabled = enabled;
      return this;
    }

    public final AppConfig.Builder setForced(boolean forced) {
      this.forced = forced;
      return this;
    }

    public final AppConfig.Builder setTestMode(boolean testMode) {
      this.testMode = testMode;
      return this;
    }

    public final AppConfig.Builder setPremium(boolean premium) {
      this.premium = premium;
      return this;
    }

    /**
     * Each call reads the builder's current state into a new AppConfig, so one builder can produce
     * several configs.
     */
    public final AppConfig build() {
      return new AppConfig(this);
    }
  }
}
