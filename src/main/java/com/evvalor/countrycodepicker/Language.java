/*
 * Holds a language name and a second name, nameLanguageJapnan, as unvalidated strings; each has
 * its own setter and getter and stays null until it is set.
 */
package com.evvalor.countrycodepicker;

/**
 * Class represents language entity
 * with its name and Japanese name
 *
 */
public class Language {

    private String nameLanguage;
    private String nameLanguageJapnan;



    public String getNameLanguageJapnan() {
        return nameLanguageJapnan;
    }

    public void setNameLanguageJapnan(String nameLanguageJapnan) {
        this.nameLanguageJapnan = nameLanguageJapnan;
    }

    public String getNameLanguage() {
        return nameLanguage;
    }

    public void setNameLanguage(String nameLanguage) {
        this.nameLanguage = nameLanguage;
    }


}
