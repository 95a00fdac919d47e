package kr.fenvolio.joajoa.entity;

/**
 * 전화번호부의 전화번호와 조아조아 회원정보를 매칭하기 위한 별도 구조체 변수를 만들기 위한 클래스
 */
public class CloseMemberStruct {
    /**
     * Links an address book number to a member index.
     */
    public String phoneNumber;
    public int idx;
}
