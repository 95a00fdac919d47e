/*
 * Adds a Data list to Response. It starts as an empty ArrayList, so getData returns non-null
 * unless setData(null) is called.
 */
package kr.fenvolio.joajoa.entity;

import java.util.ArrayList;
import java.util.List;

public class KeyWordKkelrimResponse extends Response {

    private List<KeyWordKklrim> Data = new ArrayList<>();

    public List<KeyWordKklrim> getData() {
        return Data;
    }

    public void setData(List<KeyWordKklrim> data) {
        Data = data;
    }
}
