package com.tornelor.custompromos.annotations.model;

/**
 * Decides whether a text name refers to a given enum constant.
 */
public interface NameMatcher {
  <T extends Enum<T>> boolean check(T enumValue, String name);

  /**
   * Strategy that matches a name with an enum value. For example:
   * {@link NamePolicy#UNDERSCORES_TO_CAMELCASE} matches the name bothWordsAsThis
   * with the enum value BOTH_WORDS_AS_THIS.
   */
  interface Strategy {
    boolean matches(Enum enumValue, String name);
  }
}
