/*
 * Declares accessors for a string array, a default name and a read/write username.
 */
package com.quabelor.coreTwoUtil;

public interface GSharedPreference {


    String[] getMyArray();

    String getMyDefaultName();

    String getUsername();

    void setUsername(String name);



}
