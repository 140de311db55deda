/*
 * Holds the yaritori letters that LetterController parses from a "get_yaritori_letter" answer,
 * bound to the "yaritori_letters" JSON key on the field, the getter and the setter.
 */
package com.braralio.neko.connection.response;

import com.braralio.neko.entity.YaritoriLetter;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetYaritoriLetterResponse {
    /**
     * There is no initializer, so the list stays null until Jackson or the setter fills it.
     */
    @JsonProperty("yaritori_letters")
    private ArrayList<YaritoriLetter> yaritoriLetters;

    @JsonProperty("yaritori_letters")
    public ArrayList<YaritoriLetter> getYaritoriLetters() {
        return yaritoriLetters;
    }

    @JsonProperty("yaritori_letters")
    public void setYaritoriLetters(ArrayList<YaritoriLetter> yaritoriLetters) {
        this.yaritoriLetters = yaritoriLetters;
    }
}
