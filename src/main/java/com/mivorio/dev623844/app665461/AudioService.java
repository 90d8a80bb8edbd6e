package com.mivorio.dev623844.app665461;

/**
 * The audio player's names that this app reads; the player itself is not part of this app.
 */
public final class AudioService {

  private AudioService() { }

  /** The player's state, as its broadcasts name it. */
  public enum PlaybackState {
    Paused
  }
}
