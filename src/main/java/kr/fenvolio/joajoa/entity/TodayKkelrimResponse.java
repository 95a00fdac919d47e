/*
 * Wraps the appeal list; Data starts as an empty list, so a response without a Data key still
 * yields a list rather than null.
 */
package kr.fenvolio.joajoa.entity;

import java.util.ArrayList;
import java.util.List;

public class TodayKkelrimResponse extends Response {

    private List<TodayKkelrim> Data = new ArrayList<>();

    public List<TodayKkelrim> getData() {
        return Data;
    }

    public void setData(List<TodayKkelrim> data) {
        this.Data = data;
    }

}
