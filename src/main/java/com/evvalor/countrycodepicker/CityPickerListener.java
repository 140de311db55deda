package com.evvalor.countrycodepicker;

/**
 * Listener to sending city name
 * after user selects value from dialog
 *
 */
public interface CityPickerListener {

    /**
     * Receives only the city name, with no code, unlike the country callback.
     */
    public void onSelectCity(String name);
}
