/*
 * Adds to Response a reqCode string and an alreadyJoined flag that defaults to false.
 */
package kr.fenvolio.joajoa.entity;

public class CheckResponse extends Response {

    /*
        이메일 중복체크
     */
    public String reqCode;
    public boolean alreadyJoined;

}
