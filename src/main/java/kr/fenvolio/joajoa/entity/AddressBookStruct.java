/*
 * Holds one contact's name and phone number, plus a phoneAvail flag that starts as false.
 */
package kr.fenvolio.joajoa.entity;

public class AddressBookStruct {
    public String name;
    public String phoneNumber;
    public boolean phoneAvail;
}
