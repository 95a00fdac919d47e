/*
 * Parses a list response that extends the common Response fields with Data, a list of items each
 * carrying an index, name, price and image path.
 */
package kr.fenvolio.joajoa.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 다이아 교환소 상품 목록 (getList/getDiaStoreItems)
 */
public class DiaStoreItem extends Response {

    /**
     * Starts as an empty list, so a fresh instance returns an empty list instead of null.
     */
    private List<Item> Data = new ArrayList<>();

    /**
     * Returns the list itself, so changes made by the caller show in this object.
     */
    public List<Item> getData() {
        return Data;
    }

    /**
     * 교환 상품: 상품 번호, 이름, 다이아 가격, 이미지 주소
     */
    public static class Item {
        private int itemIdx;
        private String itemName;
        private int itemPrice;
        private String itemImg;

        public int getItemIdx() {
            return itemIdx;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemPrice() {
            return itemPrice;
        }

        public String getItemImg() {
            return itemImg;
        }
    }
}
