/*
 * Serializable pair of a code and a name, set through its constructor.
 */
package com.syraro.android.models;

import java.io.Serializable;

public class CountryModel implements Serializable{
    public String code;
    public String name;

    public CountryModel(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
