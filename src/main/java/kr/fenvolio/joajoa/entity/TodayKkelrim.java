/*
 * Holds one appeal entry with its poster's profile summary, as read from the appeal list response.
 * Gson fills the fields by their exact names, so JSON keys must match including the capitalised
 * Good and PaidMember. AppealFragment shows appealImg in the grid and passes several other fields
 * to the detail screen.
 */
package kr.fenvolio.joajoa.entity;

public class TodayKkelrim {
    private String memberIdx;
    private String memberImg;
    private String memberNick;
    /**
     * Reached through getMemberGood and setMemberGood; a missing key leaves it false.
     */
    private boolean Good;
    private String appealMessage;
    private String appealIdx;
    private String appealImg;
    /**
     * memberAge is a String here, while memberBodytall below is a boxed Integer that reads null
     * when absent.
     */
    private String memberAge;
    private String memberZone;
    private String memberSchool;
    private String memberJob;
    private Integer memberBodytall;
    private String memberBody;
    /**
     * Public and boxed, so it is null when the response omits it; AppealFragment turns that null
     * into -1 before passing it on.
     */
    public Integer PaidMember;

    public String getMemberAge() {
        return memberAge;
    }

    public void setMemberAge(String memberAge) {
        this.memberAge = memberAge;
    }

    public String getMemberZone() {
        return memberZone;
    }

    public void setMemberZone(String memberZone) {
        this.memberZone = memberZone;
    }

    public String getMemberSchool() {
        return memberSchool;
    }

    public void setMemberSchool(String memberSchool) {
        this.memberSchool = memberSchool;
    }

    public String getMemberJob() {
        return memberJob;
    }

    public void setMemberJob(String memberJob) {
        this.memberJob = memberJob;
    }

    public Integer getMemberBodytall() {
        return memberBodytall;
    }

    public void setMemberBodytall(Integer memberBodytall) {
        this.memberBodytall = memberBodytall;
    }

    public String getMemberBody() {
        return memberBody;
    }

    public void setMemberBody(String memberBody) {
        this.memberBody = memberBody;
    }

    public String getMemberIdx() {
        return memberIdx;
    }

    public void setMemberIdx(String idx) {
        this.memberIdx = idx;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String path) {
        this.memberImg = path;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String nick) {
        this.memberNick = nick;
    }

    public boolean getMemberGood() {
        return Good;
    }

    public void setMemberGood(boolean good) {
        this.Good = good;
    }

    public String getAppealMessage() {
        return appealMessage;
    }

    public void setAppealMessage(String appealMessage) {
        this.appealMessage = appealMessage;
    }

    public String getAppealIdx() {
        return appealIdx;
    }

    public void setAppealIdx(String appealIdx) {
        this.appealIdx = appealIdx;
    }

    /**
     * appealImg is the picture AppealFragment loads into each grid cell.
     */
    public String getAppealImg() {
        return appealImg;
    }

    public void setAppealImg(String appealImg) {
        this.appealImg = appealImg;
    }

}
