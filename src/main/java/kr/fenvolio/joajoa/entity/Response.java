package kr.fenvolio.joajoa.entity;

import java.io.Serializable;

/**
 * 서버 응답 공통 필드. result 가 성공 여부, msg 가 사용자에게 보일 메시지,
 * 로그인/가입은 session 과 idx, 갯수 조회는 count 를 함께 받는다.
 */
public class Response implements Serializable {

    /**
     * Unset fields read false, null or 0. An idx or count of 0 cannot be told apart from an absent
     * value.
     */
    private boolean result;
    private String msg;
    private String session;
    private int idx;
    private int count;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getSession() {
        return session;
    }

    public int getIdx() {
        return idx;
    }

    public int getCount() {
        return count;
    }
}
