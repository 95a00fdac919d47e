/*
 * Adds to Response a list of BuddyItem entries kept in the field Data, which is null until setData
 * is called.
 */
package kr.fenvolio.joajoa.entity;

import java.io.Serializable;
import java.util.List;

public class BuddyResponse extends Response implements Serializable {

    private final String TAG = "BuddyResponse";

    private List<BuddyItem> Data;

    public List<BuddyItem> getData() {
        return Data;
    }

    public void setData(List<BuddyItem> data) {
        Data = data;
    }

}
