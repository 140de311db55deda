package com.braralio.neko.entity;

/**
 * The other user of a yaritori.
 */
public class Partner extends BasicUser {

}
