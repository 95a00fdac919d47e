/*
 * Read-only member entry: fields have getters but no setters, so values come from same-package
 * code or reflective mapping; getMemberDday returns field Dday.
 */
package kr.fenvolio.joajoa.entity;

public class getRecentMember {
    int memberIdx;
    String memberNick;
    String Dday;
    String memberImg;
    public Integer PaidMember;

    public int getMemberIdx() {
        return memberIdx;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public String getMemberDday() {
        return Dday;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public Integer getPaidMember() {
        return PaidMember;
    }
}
