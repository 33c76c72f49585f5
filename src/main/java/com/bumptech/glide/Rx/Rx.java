/*
 * Package-private data holder with one int array, eight ints and two booleans, and no methods.
 */
package com.bumptech.glide.Rx;

class Rx {
  int[] Ak;
  int Gd;
  boolean QW;
  int Rx;
  int VJ;
  boolean Vc;
  int YR;
  int jR;
  int jY;
  int jk;
  int wG;
}
