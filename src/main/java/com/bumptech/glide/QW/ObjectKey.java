/*
 * Wraps a non-null object as a cache key whose equality and hash follow the wrapped object's. Its
 * disk cache digest is fed the bytes of the object's toString, encoded with Key's CHARSET.
 */
package com.bumptech.glide.QW;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A {@link com.bumptech.glide.load.Key} implementation based on an object's {@link
 * Object#toString} method and {@link Object#equals(Object)} implementations.
 */
public final class ObjectKey implements Key {
  private final Object object;

  public ObjectKey(Object object) {
    // Rejecting null here lets equals, hashCode and updateDiskCacheKey use the object without
    // further checks.
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return this.object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(CHARSET));
  }
}
