/*
 * Jackson target for a "get_yaritoris" answer; with no annotation, the list binds to the
 * "yaritoris" key through the bean getter and setter.
 */
package com.braralio.neko.connection.response;

import com.braralio.neko.entity.Yaritori;

import java.util.ArrayList;

public class GetYaritorisResponse {
    private ArrayList<Yaritori> yaritoris;

    public ArrayList<Yaritori> getYaritoris() {
        return yaritoris;
    }

    public void setYaritoris(ArrayList<Yaritori> yaritoris) {
        this.yaritoris = yaritoris;
    }
}
