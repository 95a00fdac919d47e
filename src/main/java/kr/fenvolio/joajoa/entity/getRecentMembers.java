/*
 * Wraps a list of getRecentMember entries in Data, which starts empty and has no setter.
 */
package kr.fenvolio.joajoa.entity;

import java.util.ArrayList;
import java.util.List;

public class getRecentMembers extends Response {
    List<getRecentMember> Data = new ArrayList<>();

    public List<getRecentMember> getData() {
        return Data;
    }
}
