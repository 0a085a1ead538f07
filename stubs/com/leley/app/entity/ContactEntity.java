// Stand-in for the maker's app library ContactEntity: a name and its phone numbers, for
// ContactUtils.addContact.
package com.leley.app.entity;

import java.util.ArrayList;

public class ContactEntity {
    private String name;
    private ArrayList<String> phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<String> phone) {
        this.phone = phone;
    }
}
