package com.evvalor.countrycodepicker;

/**
 * Listener to sending country name and code
 * after user selects value from dialog
 *
 */
public interface CountryPickerListener {

    /**
     * Name comes first, then code; both are strings, so swapped arguments still compile.
     */
    public void onSelectCountry(String name, String code);
}
