/*
 * Profile of a user as exchanged in JSON. Jackson reads icon_url, name and blood_type into
 * avatarURL, userName and bloodType. last_launched_at and locale go through custom deserializers.
 * description and secrete_key are ignored in both directions, so only code sets them. The nested
 * nekokan uses its own mapping for total_amount.
 */
package com.braralio.neko.entity;

import com.braralio.neko.utils.CustomJsonDateDeserializer;
import com.braralio.neko.utils.CustomJsonLocaleDeserializer;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

public class User extends BaseEntity {

	/**
	 * gender
	 */
	private String gender;
	/**
	 * avatar URL
	 */
	@JsonProperty("icon_url")
	private String avatarURL;
	/**
	 * user's name
	 */
	@JsonProperty("name")
	private String userName;
	/**
	 * user's current unique user id
	 */
	private String id;
	/**
	 * user's description
	 */
	@JsonIgnore
	private String description;
	/**
	 * user's secreate
	 */
	@JsonIgnore
	private String secrete_key;
	/**
	 * user's blood type
	 */
	@JsonProperty("blood_type")
	private String bloodType;
	/**
	 * hitokoto
	 */
	private String hitokoto;
	/**
	 * user's location
	 */
	@JsonDeserialize(using = CustomJsonLocaleDeserializer.class)
	private AbstractLocale locale;
	/**
	 * last launched application by user
	 */
	@JsonProperty("last_launched_at")
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date lastLaunchedAt;
	/**
	 * user's possession of nekokan
	 */
	private Nekokan nekokan;

	/**
	 * @param id
	 * @param locale
	 * @param lastLaunchedAt
	 * @param gender
	 * @param nekokan
	 */
	public User(String id, AbstractLocale locale, Date lastLaunchedAt, String gender, Nekokan nekokan) {
		// Sets identity, locale, launch time, gender and nekokan only; name, avatar, description,
		// blood type, hitokoto and key stay null.
		super();
		this.id = id;
		this.locale = locale;
		this.lastLaunchedAt = lastLaunchedAt;
		this.gender = gender;
		this.nekokan = nekokan;
	}

	/**
	 * Needed by Jackson to build the object before it sets properties, and by UserDto, which
	 * starts from an empty User and fills it through setters.
	 */
	public User() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Repeats the field's locale deserializer on the accessors, so field, getter and setter agree.
	 */
	@JsonDeserialize(using = CustomJsonLocaleDeserializer.class)
	public AbstractLocale getLocale() {
		return locale;
	}

	@JsonDeserialize(using = CustomJsonLocaleDeserializer.class)
	public void setLocale(AbstractLocale locale) {
		this.locale = locale;
	}

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date getLastLaunchedAt() {
		return lastLaunchedAt;
	}

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public void setLastLaunchedAt(Date lastLaunchedAt) {
		this.lastLaunchedAt = lastLaunchedAt;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Nekokan getNekokan() {
		return nekokan;
	}

	public void setNekokan(Nekokan nekokan) {
		this.nekokan = nekokan;
	}

	@JsonProperty("icon_url")
	public String getAvatarURL() {
		return avatarURL;
	}

	@JsonProperty("icon_url")
	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	@JsonProperty("name")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("name")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Ignored on the field and on both accessors, so the key neither enters nor leaves through
	 * JSON.
	 */
	@JsonIgnore
	public String getSecrete_key() {
		return secrete_key;
	}

	@JsonIgnore
	public void setSecrete_key(String secrete_key) {
		this.secrete_key = secrete_key;
	}

	/**
	 * With this and a hash code of 0, BaseEntity.compareTo returns 0 for any two User objects.
	 */
	@Override
	protected long getCompareValue() {
		return 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Returns false even for the same instance, so ArrayList indexOf and contains never find a
	 * User.
	 */
	@Override
	public boolean equals(Object obj) {
		return false;
	}

	/**
	 * Ignored in JSON, so a description arrives only through code such as
	 * UserDto.setMyPersonalUserData.
	 */
	@JsonIgnore
	public String getDescription() {
		return description;
	}

	@JsonIgnore
	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("blood_type")
	public String getBloodType() {
		return bloodType;
	}

	@JsonProperty("blood_type")
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getHitokoto() {
		return hitokoto;
	}

	public void setHitokoto(String hitokoto) {
		this.hitokoto = hitokoto;
	}

}
