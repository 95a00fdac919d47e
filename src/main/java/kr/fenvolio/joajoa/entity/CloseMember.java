package kr.fenvolio.joajoa.entity;

import java.util.List;

/**
 * 클래스 설명 : 연락처와 매칭되는 회원 정보를 받아오기 위한 클래스
 */
public class CloseMember {

    /**
     * A public list that stays null until it is filled from the response.
     */
    public List<CloseMemberStruct> Data;
}
