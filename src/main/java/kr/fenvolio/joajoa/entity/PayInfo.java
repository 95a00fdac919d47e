/*
 * Pairs a boxed payment amount, null until set, with a kind label.
 */
package kr.fenvolio.joajoa.entity;

public class PayInfo {
    public Integer Amount;
    public String kind;
}
