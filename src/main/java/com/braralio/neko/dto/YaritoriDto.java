package com.braralio.neko.dto;

import com.braralio.neko.entity.Yaritori;
import com.braralio.neko.utils.Validator;

import java.util.ArrayList;

public class YaritoriDto extends BaseDto {

	/**
	 * will be yaritori list<br>
	 * on everytime we obtain yaritori list, we have to update that
	 */
	private ArrayList<Yaritori> mYaritoris;

	public YaritoriDto() {
		this.mYaritoris = new ArrayList<Yaritori>();
	}

	/**
	 * this method will do for save or update method for yaritori list<br>
	 * if input yaritori id has previously existed, update its<br>
	 * if input yaritori id has not previously existed, add its
	 * 
	 * @param yaritori
	 *            will be new Yaritori object<br>
	 *            in case of this object id has previously existed, update its
	 *            attributes
	 */
	public void saveOrUpdateYaritori(Yaritori yaritori) {
		// indexOf uses Yaritori.equals, which matches by id, so an entry with the same id is
		// replaced in place. The argument needs a non-null id.
		int indexOfYaritori = mYaritoris.indexOf(yaritori);
		if (indexOfYaritori == -1) {
			this.mYaritoris.add(yaritori);
		} else {
			this.mYaritoris.set(indexOfYaritori, yaritori);
		}
	}

	public void saveYaritoris(ArrayList<Yaritori> yaritoris) {
		// Appends without checking ids, so the same id can be stored twice.
		this.mYaritoris.addAll(yaritoris);
	}

	public ArrayList<Yaritori> getmYaritoris() {
		return mYaritoris;
	}

	/**
	 * Returns the first yaritori whose partner has this uid, or null. Every stored yaritori needs
	 * a partner with a uid.
	 */
	public Yaritori getYaritori(String targetUID) {
		if (!Validator.isNull(targetUID)) {
			for (Yaritori yaritori : mYaritoris) {
				if (yaritori.getPartner().getUid().equals(targetUID)) {
					return yaritori;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public void setmYaritoris(ArrayList<Yaritori> mYaritoris) {
		this.mYaritoris = mYaritoris;
	}

	@Override
	protected long getCompareValue() {
		return 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}

}
