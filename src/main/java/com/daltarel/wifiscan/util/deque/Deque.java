/*
 * Declares an interface that adds no methods to the raw Queue type.
 */
package com.daltarel.wifiscan.util.deque;

import java.util.Queue;

public interface Deque extends Queue {

}
