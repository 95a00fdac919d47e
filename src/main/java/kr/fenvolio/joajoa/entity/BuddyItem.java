/*
 * Holds one chat-list entry: the chat room and partner identifiers, the partner's nickname and
 * image, the last chat time, and two int status flags. Each is read and written through a plain
 * getter and setter with no checks.
 */
package kr.fenvolio.joajoa.entity;

public class BuddyItem {

    private final String TAG = "BuddyItem";

    //chatIdx: (final) 채팅방의 고유번호
    private int chatIdx;
    //chatAble: 채팅이 가능한 상태인지
    private int chatAble;
    //memberIdx: imemberIdx의 채팅 상대방 고유번호
    private int memberIdx;
    //memberNick: 상대방 닉네임
    private String memberNick;
    //lastChatTime: 가장 최근의 채팅 내용의 시간
    private String lastChatTime;
    //memberImg: 상대방의 프로필 이미지
    private String memberImg;
    //quit: 채팅 종료되었거나 채팅방에서 나갔을 경우 1
    private int quit;


    public int getChatIdx() {
        return chatIdx;
    }

    public void setChatIdx(int chatIdx) {
        this.chatIdx = chatIdx;
    }

    public int getMemberIdx() {
        return memberIdx;
    }

    public void setMemberIdx(int memberIdx) {
        this.memberIdx = memberIdx;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(String lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    /**
     * Reports whether a usable image value exists. Null, empty or whitespace-only strings such as
     * "  " give false, because trim turns them into an empty string; any other value, such as
     * "a.jpg", gives true.
     */
    public boolean getImageYn() {
        if(memberImg == null || memberImg.trim().equals(""))
            return false;
        else {
            return true;
        }
    }

    public int getChatAble() {
        return chatAble;
    }

    public void setChatAble(int chatAble) {
        this.chatAble = chatAble;
    }

    public int getQuit() {
        return quit;
    }

    public void setQuit(int quit) {
        this.quit = quit;
    }
}
