/*
 * Declares no fields or methods, so instances carry no data.
 */
package kr.fenvolio.joajoa.entity;

public class AppealItem {
}
