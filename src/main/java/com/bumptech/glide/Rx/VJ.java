/*
 * Declares an interface whose methods return a ByteBuffer, a Bitmap or ints, or take a
 * Bitmap.Config. A nested interface hands out and takes back bitmaps and int or byte arrays by
 * size.
 */
package com.bumptech.glide.Rx;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface VJ {

  void Gd();

  void QW();

  void Rx();

  ByteBuffer VJ();

  void VJ(Bitmap.Config config);

  int Vc();

  int YR();

  int jR();

  Bitmap jY();

  int wG();

  /**
   * Supplies and takes back bitmaps and arrays.
   */
  public interface VJ_2 {
    int[] Rx(int size);

    Bitmap VJ(int width, int height, Bitmap.Config config);

    void VJ(Bitmap bitmap);

    void VJ(byte[] bytes);

    void VJ(int[] array);

    byte[] VJ(int size);
  }
}
