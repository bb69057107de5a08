package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

import java.util.ArrayList;
import java.util.List;

/* Matches a single string to a list of strings. Matches are insensitive to case. */
final class IgnoreCaseListMatcher implements Available {
  private String target;
  private ArrayList<String> candidates;

  IgnoreCaseListMatcher(String target, List<String> candidates) {
    this.target = target;
    // The list is copied, so later changes to the caller's list do not affect matching; a null
    // element throws on evaluation.
    this.candidates = new ArrayList<>(candidates);
  }

  @Override
  public final boolean isAvailable() {
    // An empty candidate list never matches.
    for (String candidate : candidates) {
      if (candidate.equalsIgnoreCase(target)) {
        return true;
      }
    }

    return false;
  }
}
