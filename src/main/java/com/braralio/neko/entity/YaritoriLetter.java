/*
 * Maps a yaritori letter between Jackson JSON and the app. The JsonProperty names tie each field
 * and its accessors to one snake_case key, send_at is read through CustomJsonDateDeserializer, and
 * the JsonIgnore fields are left out of JSON in both directions. Equality and hashing go by the id
 * alone, which LetterCache's indexOf uses to find a letter it already keeps.
 */
package com.braralio.neko.entity;

import com.braralio.neko.utils.CustomJsonDateDeserializer;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * A letter of a yaritori. The target uid is the conversation's partner. The image path, the list
 * position and the deleted flag are kept only on the device.
 */
public class YaritoriLetter extends AbstractLetter {

	@JsonProperty("target_uid")
	private String targetUID;
	private String body;
	@JsonProperty("send_at")
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date sendAt;
	@JsonProperty("from_me")
	private boolean fromMe;
	@JsonProperty("image_url")
	private String imageUrl;
	@JsonIgnore
	private String imagePathAbsolute;
	/**
	 * LetterCache copies this from the kept letter when the same letter is saved again.
	 */
	@JsonIgnore
	private int position;
	@JsonIgnore
	private boolean deleted;

	public YaritoriLetter() {
		// Jackson builds letters through this no-argument constructor, so the base values start as
		// null until they are set.
		super(null, null);
	}

	/**
	 * Overridden only to read and write the sender under send_from_uid.
	 */
	@JsonProperty("send_from_uid")
	@Override
	public String getSendUid() {
		return super.getSendUid();
	}

	@JsonProperty("send_from_uid")
	@Override
	public void setSendUid(String sendUid) {
		super.setSendUid(sendUid);
	}

	@JsonProperty("target_uid")
	public String getTargetUID() {
		return targetUID;
	}

	@JsonProperty("target_uid")
	public void setTargetUID(String targetUID) {
		this.targetUID = targetUID;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@JsonProperty("send_at")
	public Date getSendAt() {
		return sendAt;
	}

	@JsonProperty("send_at")
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public void setSendAt(Date sendAt) {
		this.sendAt = sendAt;
	}

	@JsonProperty("from_me")
	public boolean isFromMe() {
		return fromMe;
	}

	@JsonProperty("from_me")
	public void setFromMe(boolean fromMe) {
		this.fromMe = fromMe;
	}

	@JsonProperty("image_url")
	public String getImageUrl() {
		return imageUrl;
	}

	@JsonProperty("image_url")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@JsonIgnore
	public String getImagePathAbsolute() {
		return imagePathAbsolute;
	}

	@JsonIgnore
	public void setImagePathAbsolute(String imagePathAbsolute) {
		this.imagePathAbsolute = imagePathAbsolute;
	}

	@JsonIgnore
	public int getPosition() {
		return position;
	}

	@JsonIgnore
	public void setPosition(int position) {
		this.position = position;
	}

	@JsonIgnore
	public boolean isDeleted() {
		return deleted;
	}

	@JsonIgnore
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Older letters have larger values, so they sort first.
	 */
	@Override
	protected long getCompareValue() {
		// A letter without sendAt gets 0, which is above every letter sent after 1970; for
		// example, sendAt of 1000 ms gives -1000 and 2000 ms gives -2000.
		return sendAt == null ? 0 : -sendAt.getTime();
	}

	@Override
	public int hashCode() {
		// Matches equals: it uses the id's hash when there is an id, else the identity hash, so
		// setting the id later changes the hash.
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}

	/**
	 * Letters are equal when their ids are; a letter without an id equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return getId() != null && obj instanceof YaritoriLetter
				&& getId().equals(((YaritoriLetter) obj).getId());
	}

}
