/*
 * Response whose data is a list of Country entries, each with two string fields, c and n.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.io.Serializable;
import java.util.List;

public class CountryModels extends ApiError {

    public CountryModels(int status, String message) {
        super(status, message);
    }

    public List<Country> data;

    /**
     * Declared as an inner, non-static class, so each Country instance is tied to an enclosing
     * CountryModels.
     */
    public class Country implements Serializable {
        public String c;
        public String n;
    }

}
