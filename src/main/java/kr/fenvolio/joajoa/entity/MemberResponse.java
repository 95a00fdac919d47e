/*
 * Holds one member's profile, account and display flags as a mutable bean on the shared Response
 * base, and is Serializable so the whole object can be passed as one value. Every private field
 * except eventPop has a getter and setter that store and return the given reference with no
 * checks, defaults or copies, so an array handed to a setter stays shared with the caller. Boxed
 * Integer fields read null until set, while the primitive int and boolean fields read 0 or false.
 */
package kr.fenvolio.joajoa.entity;

import java.io.Serializable;

public class MemberResponse extends Response implements Serializable {

    private String memberEmail;
    /**
     * Held as plain text and, because the field is not transient, written out with the rest of the
     * object when it is serialized.
     */
    private String password;
    /**
     * Boxed, so an unset index reads as null rather than 0; callers that unbox it must check
     * first.
     */
    private Integer memberIdx;
    private String memberGender;
    private String memberNick;
    private String memberJob;
    private String memberJobWhere;
    private String memberSchool;
    private String memberSpecialty;
    /**
     * Kept as a String with no parsing here; nothing in this class derives memberAge from it or
     * checks one against the other.
     */
    private String memberBirthDay;
    private String memberZone;
    private String memberBody;
    private Integer memberBodytall;
    /**
     * memberStyle, memberHobby and memberSexy each hold several selections; they start null and
     * the setters keep the caller's array itself.
     */
    private String[] memberStyle;
    private String[] memberHobby;
    private String[] memberSexy;
    private String memberSmoking;
    private String memberDrink;
    private String memberBloodType;
    private String memberReligion;
    private String memberComment;
    /**
     * memberImg holds several image entries while memberImage below is a separate single string;
     * nothing here keeps the two in step.
     */
    private String[] memberImg;
    private String memberImage;
    /**
     * The capitalised field name is reached only through getAuthLevel and setAuthLevel.
     */
    private Integer AuthLevel;
    /**
     * Primitive, so it starts at 0, but its accessors expose it as Integer under the name
     * MemberitemCount.
     */
    private int memberItemCount;
    /**
     * Favorate and Favorated are separate flags, both false until set; their getters differ in
     * style, getFavorate versus isFavorated.
     */
    private boolean Favorate;
    private boolean Favorated;
    /**
     * Primitive int, so an unset star reads 0, the same as a stored 0.
     */
    private int star;
    private Integer memberAge;
    private String adminMemo;
    private Integer pushTrigger;
    private Integer memberStyleUse;
    private Integer chatAble;
    /**
     * Has a getter but no setter, so code outside the class can read it but not change it.
     */
    private boolean eventPop;
    private String Madelike;

    public String[] getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String[] memberImg) {
        this.memberImg = memberImg;
    }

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

    public Integer getMemberBodytall() {
        return memberBodytall;
    }

    public void setMemberBodytall(Integer memberBodytall) {
        this.memberBodytall = memberBodytall;
    }

    public String[] getMemberStyle() {
        return memberStyle;
    }

    public void setMemberStyle(String[] memberStyle) {
        this.memberStyle = memberStyle;
    }

    public String[] getMemberHobby() {
        return memberHobby;
    }

    public void setMemberHobby(String[] memberHobby) {
        this.memberHobby = memberHobby;
    }

    public String[] getMemberSexy() {
        return memberSexy;
    }

    public void setMemberSexy(String[] memberSexy) {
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

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public Integer getAuthLevel() {
        return AuthLevel;
    }

    public void setAuthLevel(Integer authLevel) {
        this.AuthLevel = authLevel;
    }

    /**
     * Autoboxes the int field, so the result is never null; an unset count returns 0.
     */
    public Integer getMemberitemCount() {
        return memberItemCount;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * count.
     */
    public void setMemberitemCount(Integer count) {
        this.memberItemCount = count;
    }

    public boolean getFavorate() {
        return Favorate;
    }

    public void setFavorate(boolean favorate) {
        this.Favorate = favorate;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Independent of memberBirthDay; whatever the setter stored is returned unchanged.
     */
    public Integer getMemberAge() {
        return memberAge;
    }

    public void setMemberAge(Integer memberAge) {
        this.memberAge = memberAge;
    }

    public String getAdminMemo() {
        return adminMemo;
    }

    public void setAdminMemo(String adminMemo) {
        this.adminMemo = adminMemo;
    }

    public Integer getPushTrigger() {
        return pushTrigger;
    }

    public void setPushTrigger(Integer pushTrigger) {
        this.pushTrigger = pushTrigger;
    }

    public Integer getMemberStyleUse() {
        return memberStyleUse;
    }

    public void setMemberStyleUse(Integer memberStyleUse) {
        this.memberStyleUse = memberStyleUse;
    }

    public boolean isFavorated() {
        return Favorated;
    }

    public void setFavorated(boolean favorated) {
        Favorated = favorated;
    }

    public Integer getChatAble() {
        return chatAble;
    }

    public void setChatAble(Integer chatAble) {
        this.chatAble = chatAble;
    }

    public boolean isEventPop() {
        return eventPop;
    }

    public String getMadelike() {
        return Madelike;
    }

    public void setMadelike(String madelike) {
        Madelike = madelike;
    }
}
