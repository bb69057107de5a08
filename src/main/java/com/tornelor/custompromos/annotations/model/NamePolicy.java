/*
 * Set of name-matching rules: each constant wraps a Strategy, and check hands the enum value and
 * name to it.
 */
package com.tornelor.custompromos.annotations.model;

public enum NamePolicy implements NameMatcher {
  EQUALS(new Strategy() {
    @Override
    public boolean matches(final Enum enumValue, final String name) {
      return enumValue.name().equals(name);
    }
  }),
  IGNORE_CASE(new Strategy() {
    @Override
    public boolean matches(final Enum enumValue, final String name) {
      return enumValue.name().equalsIgnoreCase(name);
    }
  }),
  UNDERSCORES_TO_CAMELCASE(new Strategy() {
    @Override
    public boolean matches(final Enum enumValue, final String name) {
      // Spaces are inserted at word boundaries, so bothWordsAsThis becomes both Words As This,
      // which matches BOTH_WORDS_AS_THIS once its underscores become spaces.
      final String wordsAsSpaces = name.replaceAll(String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])",
          "(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])"), " ");
      // The forward reference to a later constant works because matching runs only after every
      // constant exists.
      return UNDERSCORES_TO_SPACES.check(enumValue, wordsAsSpaces);
    }
  }),
  UNDERSCORES_TO_SPACES(new Strategy() {
    @Override
    public boolean matches(final Enum enumValue, final String name) {
      return enumValue.name().replaceAll("_", " ").equalsIgnoreCase(name); //whitespaces
    }
  });

  private Strategy matcher;

  NamePolicy(final Strategy matcher) {
    this.matcher = matcher;
  }

  @Override
  public <T extends Enum<T>> boolean check(final T enumValue, final String name) {
    return this.matcher.matches(enumValue, name);
  }
}
