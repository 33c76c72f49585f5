package com.bumptech.glide.QW;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A static singleton signature that adds nothing to the digest.
 */
public final class EmptySignature implements Key {

  /**
   * One shared instance; the private constructor allows no others.
   */
  private static final EmptySignature EMPTY_KEY = new EmptySignature();

  public static EmptySignature obtain() {
    return EMPTY_KEY;
  }

  private EmptySignature() { }

  /**
   * Adds no bytes, so the digest is unchanged.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
