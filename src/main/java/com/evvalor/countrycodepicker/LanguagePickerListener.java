package com.evvalor.countrycodepicker;

/**
 * Listener to sending the selected language values
 * after user selects value from dialog
 *
 */
public interface LanguagePickerListener {

    /**
     * Name comes first, then code; both are strings, so a swapped call still compiles.
     */
    public void onSelectLanguage(String name, String code);
}
