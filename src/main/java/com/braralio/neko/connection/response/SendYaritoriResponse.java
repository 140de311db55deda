/*
 * Jackson target holding the single yaritori letter that LetterController reads from both
 * "send_yaritori_letter" and "send_yaritori_letter_image" answers.
 */
package com.braralio.neko.connection.response;

import com.braralio.neko.entity.YaritoriLetter;

import org.codehaus.jackson.annotate.JsonProperty;

public class SendYaritoriResponse {

    @JsonProperty("yaritori_letter")
    private YaritoriLetter yaritoriLetter;

    public YaritoriLetter getYaritoriLetter() {
        return yaritoriLetter;
    }

    public void setYaritoriLetter(YaritoriLetter yaritoriLetter) {
        this.yaritoriLetter = yaritoriLetter;
    }
}
