/*
 * Carries one member's account and profile data as a Response subtype that can also be serialized.
 * Each private field has a matching getter and setter that store and return the reference as
 * given, with no validation, trimming or format checks. Any value a caller or deserializer
 * supplies, including null, is kept. The profile photos are not held here directly but in a nested
 * MemberImage object reached through memberImage.
 */
package kr.fenvolio.joajoa.entity;

import java.io.Serializable;

public class Member extends Response implements Serializable {
    /**
     * A boxed Integer rather than an int, so an unset index stays null instead of 0; code that
     * unboxes it to int while it is null gets a NullPointerException.
     */
    private Integer memberIdx;
    private String memberEmail;
    private String password;
    private String memberGender;
    private String memberNick;
    private String memberJob;
    private String memberJobWhere;
    private String memberSchool;
    private String memberSpecialty;
    /**
     * Kept as a String; nothing here parses it or enforces a date format.
     */
    private String memberBirthDay;
    private String memberZone;
    private String memberBody;
    /**
     * Also a boxed Integer, so a missing value is null and must be checked before arithmetic or
     * comparison with an int.
     */
    private Integer memberBodytall;
    private String memberStyle;
    private String memberHobby;
    private String memberSexy;
    private String memberBloodType;
    private String memberReligion;
    private String memberSmoking;
    private String memberDrink;
    private String memberComment;
    /**
     * The field name keeps a leading capital while its accessors are getAuthLevel and
     * setAuthLevel; mappers that read field names through reflection see AuthLevel, not authLevel.
     */
    private Integer AuthLevel;
    /**
     * Null until set, so callers must check it before reading any image slot.
     */
    private MemberImage memberImage;
    private String adminMemo;
    private String memberPhone;
    private String snsLogin;

    /**
     * Returns null when no level has been set, like the other Integer fields.
     */
    public Integer getAuthLevel() {
        return AuthLevel;
    }

    /**
     * Assigns the field without a this qualifier, since the parameter name differs from AuthLevel
     * in case.
     */
    public void setAuthLevel(Integer authLevel) {
        AuthLevel = authLevel;
    }

    /**
     * May return null; check before unboxing.
     */
    public Integer getMemberIdx() {
        return memberIdx;
    }

    public void setMemberIdx(Integer memberIdx) {
        this.memberIdx = memberIdx;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getMemberJob() {
        return memberJob;
    }

    public void setMemberJob(String memberJob) {
        this.memberJob = memberJob;
    }

    public String getMemberJobWhere() {
        return memberJobWhere;
    }

    public void setMemberJobWhere(String memberJobWhere) {
        this.memberJobWhere = memberJobWhere;
    }

    public String getMemberSchool() {
        return memberSchool;
    }

    public void setMemberSchool(String memberSchool) {
        this.memberSchool = memberSchool;
    }

    public String getMemberSpecialty() {
        return memberSpecialty;
    }

    public void setMemberSpecialty(String memberSpecialty) {
        this.memberSpecialty = memberSpecialty;
    }

    public String getMemberBirthDay() {
        return memberBirthDay;
    }

    public void setMemberBirthDay(String memberBirthDay) {
        this.memberBirthDay = memberBirthDay;
    }

    public String getMemberZone() {
        return memberZone;
    }

    public void setMemberZone(String memberZone) {
        this.memberZone = memberZone;
    }

    public String getMemberBody() {
        return memberBody;
    }

    public void setMemberBody(String memberBody) {
        this.memberBody = memberBody;
    }

    /**
     * May return null; unbox only after a null check.
     */
    public Integer getMemberBodytall() {
        return memberBodytall;
    }

    public void setMemberBodytall(Integer memberBodytall) {
        this.memberBodytall = memberBodytall;
    }

    public String getMemberStyle() {
        return memberStyle;
    }

    public void setMemberStyle(String memberStyle) {
        this.memberStyle = memberStyle;
    }

    public String getMemberHobby() {
        return memberHobby;
    }

    public void setMemberHobby(String memberHobby) {
        this.memberHobby = memberHobby;
    }

    public String getMemberSexy() {
        return memberSexy;
    }

    public void setMemberSexy(String memberSexy) {
        this.memberSexy = memberSexy;
    }

    public String getMemberBloodType() {
        return memberBloodType;
    }

    public void setMemberBloodType(String memberBloodType) {
        this.memberBloodType = memberBloodType;
    }

    public String getMemberReligion() {
        return memberReligion;
    }

    public void setMemberReligion(String memberReligion) {
        this.memberReligion = memberReligion;
    }

    public String getMemberSmoking() {
        return memberSmoking;
    }

    public void setMemberSmoking(String memberSmoking) {
        this.memberSmoking = memberSmoking;
    }

    public String getMemberDrink() {
        return memberDrink;
    }

    public void setMemberDrink(String memberDrink) {
        this.memberDrink = memberDrink;
    }

    public String getMemberComment() {
        return memberComment;
    }

    public void setMemberComment(String memberComment) {
        this.memberComment = memberComment;
    }

    /**
     * Returns the same MemberImage instance that was set, so changes made through it are visible
     * from this Member.
     */
    public MemberImage getMemberImage() {
        return memberImage;
    }

    /**
     * Stores the reference as given; passing null removes all image data from this member.
     */
    public void setMemberImage(MemberImage memberImage) {
        this.memberImage = memberImage;
    }

    public String getAdminMemo() {
        return adminMemo;
    }

    public void setAdminMemo(String adminMemo) {
        this.adminMemo = adminMemo;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getSnsLogin() {
        return snsLogin;
    }

    public void setSnsLogin(String snsLogin) {
        this.snsLogin = snsLogin;
    }


}
