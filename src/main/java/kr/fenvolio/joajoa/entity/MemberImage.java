/*
 * Holds up to six profile image values for a member as a Response subtype, one field per slot.
 * Each slot has its own getter and setter, so there is no index-based access, and code that walks
 * all images must call the six getters in turn. Unset slots are null.
 */
package kr.fenvolio.joajoa.entity;

public class MemberImage extends Response{

    private String memberImg1;
    private String memberImg2;
    private String memberImg3;
    private String memberImg4;
    private String memberImg5;
    private String memberImg6;

    /**
     * Slot 1 of 6; the slots are independent, so a null slot 1 does not mean the other slots are
     * empty.
     */
    public String getMemberImg1() {
        return memberImg1;
    }

    public void setMemberImg1(String memberImg1) {
        this.memberImg1 = memberImg1;
    }

    public String getMemberImg2() {
        return memberImg2;
    }

    public void setMemberImg2(String memberImg2) {
        this.memberImg2 = memberImg2;
    }

    public String getMemberImg3() {
        return memberImg3;
    }

    public void setMemberImg3(String memberImg3) {
        this.memberImg3 = memberImg3;
    }

    public String getMemberImg4() {
        return memberImg4;
    }

    public void setMemberImg4(String memberImg4) {
        this.memberImg4 = memberImg4;
    }

    public String getMemberImg5() {
        return memberImg5;
    }

    public void setMemberImg5(String memberImg5) {
        this.memberImg5 = memberImg5;
    }

    public String getMemberImg6() {
        return memberImg6;
    }

    public void setMemberImg6(String memberImg6) {
        this.memberImg6 = memberImg6;
    }
}
