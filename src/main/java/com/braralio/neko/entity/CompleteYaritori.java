/*
 * Pairs one Yaritori with its letters; it extends no base class.
 */
package com.braralio.neko.entity;

import java.util.ArrayList;

public class CompleteYaritori {

	/**
	 * yaritori part
	 */
	private Yaritori yaritori;
	/**
	 * yaritori letters
	 */
	private ArrayList<YaritoriLetter> letters;
	
	/**
	 * The letter list starts empty, so it is not null until setLetters passes null; yaritori stays
	 * null until set.
	 */
	public CompleteYaritori(){
		letters = new ArrayList<YaritoriLetter>();
	}

	public ArrayList<YaritoriLetter> getLetters() {
		return letters;
	}

	public void setLetters(ArrayList<YaritoriLetter> letters) {
		this.letters = letters;
	}

	public Yaritori getYaritori() {
		return yaritori;
	}

	public void setYaritori(Yaritori yaritori) {
		this.yaritori = yaritori;
	}

}
