package com.bumptech.glide.QW;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A {@link com.bumptech.glide.load.Key} implementation based on an object's {@link
 * Object#toString} method and {@link Object#equals(Object)} implementations.
 */
public final class Rx implements Key {
  private final Object Rx;

  /**
   * Equality, hash and digest all come from the one wrapped object.
   */
  public Rx(Object object) {
    this.Rx = Preconditions.checkNotNull(object);
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + Rx + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Rx) {
      Rx other = (Rx) o;
      return this.Rx.equals(other.Rx);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Rx.hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The digest uses toString, so equal objects should also print the same text.
    messageDigest.update(Rx.toString().getBytes(CHARSET));
  }
}
