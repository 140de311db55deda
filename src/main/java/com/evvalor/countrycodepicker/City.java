package com.evvalor.countrycodepicker;

/**
 * Class represents city entity
 * with name
 *
 */
public class City {

    /**
     * Stays null until setNameCity is called; any value, null included, is stored as given.
     */
    private String nameCity;


    public String getNameCity() {
        return nameCity;
    }

    public void setNameCity(String nameCity) {
        this.nameCity = nameCity;
    }


}
