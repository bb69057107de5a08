/*
 * Wraps a dotted version name and orders versions part by part as integers, while equality and
 * hashing use the exact name string.
 */
package com.bellatix.appinnit.versioncheck.model;

public final class Version {

  /* Name being something like "1.23.4" */
  private String name;

  public Version(String name) {
    this.name = name;
  }

  public final int compareTo(Version other) {
    String[] thisParts = name.split("\\.");
    String[] otherParts = other.name.split("\\.");
    int index = 0;
    while (index < thisParts.length &&
        index < otherParts.length &&
        thisParts[index].equals(otherParts[index])) {
      index++;
    }

    // Parts equal up to index: "1.2" vs "1.2.3" falls to the length test and gives -1; "1.2.3" vs
    // "1.10" compares 2 with 10 and gives -1.
    if (index < thisParts.length && index < otherParts.length) {
      if (name.isEmpty()) {
        return -1;
      }
      if (other.name.isEmpty()) {
        return 1;
      }
      // A part that is not a decimal integer makes Integer.valueOf throw NumberFormatException;
      // "1.02" and "1.2" compare as 0 yet are not equal.
      int same = Integer.valueOf(thisParts[index]).compareTo(Integer.valueOf(otherParts[index]));
      return Integer.signum(same);
    } else {
      return Integer.signum(thisParts.length - otherParts.length);
    }
  }

  public final boolean isEmpty() {
    return name.isEmpty();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Version version = (Version) o;

    if (name != null) {
      return name.equals(version.name);
    } else {
      return version.name == null;
    }
  }

  @Override
  public final int hashCode() {
    return name != null ? name.hashCode() : 0;
  }

  @Override
  public final String toString() {
    return name;
  }
}
