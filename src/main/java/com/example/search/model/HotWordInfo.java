/*
 * Immutable holder of one hot word, read back when its row is tapped.
 */
package com.example.search.model;

/** A hot word offered on the search screen. */
public final class HotWordInfo {
  private final String word;

  public HotWordInfo(String word) {
    this.word = word;
  }

  public String getWord() {
    return word;
  }
}
