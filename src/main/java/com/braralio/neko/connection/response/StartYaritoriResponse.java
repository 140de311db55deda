/*
 * Jackson target wrapping the one yaritori that LetterController caches and republishes after a
 * START_YARITORI answer.
 */
package com.braralio.neko.connection.response;

import com.braralio.neko.entity.Yaritori;

public class StartYaritoriResponse {
    private Yaritori yaritori;

    public Yaritori getYaritori() {
        return yaritori;
    }

    public void setYaritori(Yaritori yaritori) {
        this.yaritori = yaritori;
    }
}
