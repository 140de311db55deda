/*
 * Holds a country's name and code as two unchecked strings, each set and read only through its own
 * accessor pair and null until its setter runs.
 */
package com.evvalor.countrycodepicker;

/**
 * Class represents country entity
 * with name and code
 *
 */
public class Country {

    private String codeCountry;
    private String nameCountry;


    public String getCodeCountry() {
        return codeCountry;
    }

    public void setCodeCountry(String codeCountry) {
        this.codeCountry = codeCountry;
    }

    public String getNameCountry() {
        return nameCountry;
    }

    public void setNameCountry(String nameCountry) {
        this.nameCountry = nameCountry;
    }

}
