/*
 * Holds one contact search result: the matched text, the contact it belongs to and an int kind,
 * with the contact read from JSON under the key contact_entity.
 */
package com.nordenex.hepaiandroidnew.entity;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.io.Serializable;

/**
 * A contact search hit: the contact and what matched.
 */
public class ConnectionSearchEntity implements Serializable {
    private String search;
    /**
     * Java serialization of this object succeeds only if contactEntity is null or its class is
     * Serializable.
     */
    @SerializedName("contact_entity")
    private ContactEntity contactEntity;
    private int type;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public ContactEntity getContactEntity() {
        return contactEntity;
    }

    public void setContactEntity(ContactEntity contactEntity) {
        this.contactEntity = contactEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
