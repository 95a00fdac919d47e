/*
 * Binding variable ids; only _all, value 0, is defined and named.
 */
package kr.fenvolio.joajoa;

public class BR {
  public static final int _all = 0;
}
