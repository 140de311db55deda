/*
 * Shows the letters of one chat in a RecyclerView, reading and changing the very list given to the
 * constructor. insert and clear edit that list and notify the view; a YaritoriLetter payload from
 * notifyItemChanged replaces the list entry before the usual bind. A bind sets side and colour
 * from isFromMe, then shows either the body or a picture: a local file is decoded at once on the
 * main thread, while an image URL goes to an ImageLoadTask, which checks the view's tag to drop
 * results meant for a letter no longer shown there.
 */
package com.braralio.neko.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braralio.neko.R;
import com.braralio.neko.entity.Partner;
import com.braralio.neko.entity.YaritoriLetter;
import com.braralio.neko.utils.Logger;
import com.braralio.neko.utils.Validator;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The letters of one chat. Each shows its body, or its picture: from the file on the device, else
 * from its image URL. The partner's letters carry the partner's name and sit on the left, mine on
 * the right, each in its own colour.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
	private final Context mContext;
	/**
	 * The caller's own list, not a copy, so the changes made here show in the caller's list too.
	 */
	private final List<YaritoriLetter> mLetters;
	private final Partner mPartner;

	public ChatAdapter(Context context, List<YaritoriLetter> letters, Partner partner) {
		mContext = context;
		mLetters = letters;
		mPartner = partner;
	}

	/**
	 * Only the new last position is notified, so the rows already shown are not bound again.
	 */
	public void insert(YaritoriLetter letter) {
		mLetters.add(letter);
		notifyItemInserted(mLetters.size() - 1);
	}

	public void clear() {
		mLetters.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mLetters.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_item, parent, false));
	}

	/**
	 * A letter handed on with notifyItemChanged takes the place of the one shown.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
		// Payloads of other types are ignored; if one batch holds several letters, the last one is
		// kept.
		for (Object payload : payloads) {
			if (payload instanceof YaritoriLetter) {
				mLetters.set(position, (YaritoriLetter) payload);
			}
		}
		onBindViewHolder(holder, position);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		YaritoriLetter letter = mLetters.get(position);
		boolean mine = letter.isFromMe();
		holder.bubble.setGravity(mine ? Gravity.END : Gravity.START);
		holder.bubble.setBackgroundColor(ContextCompat.getColor(mContext,
				mine ? R.color.chat_mine : R.color.chat_partner));
		holder.sender.setVisibility(mine ? View.GONE : View.VISIBLE);
		holder.sender.setText(mPartner.getName());

		boolean picture = Validator.isNotNull(letter.getImagePathAbsolute())
				|| Validator.isNotNull(letter.getImageUrl());
		holder.body.setVisibility(picture ? View.GONE : View.VISIBLE);
		holder.body.setText(letter.getBody());
		holder.picture.setVisibility(picture ? View.VISIBLE : View.GONE);
		// The old bitmap is cleared first, since the view may be recycled from another letter and
		// a URL load arrives only later.
		holder.picture.setImageBitmap(null);
		// The tag is set for every letter, to null when it has no URL, and ImageLoadTask compares
		// it with its own URL. For example, a view bound to a letter with URL u1 and then rebound
		// to one with u2 gets the tag u2, so the u1 load that ends later is dropped.
		holder.picture.setTag(letter.getImageUrl());
		// A local file wins over the URL when both are set.
		if (Validator.isNotNull(letter.getImagePathAbsolute())) {
			holder.picture.setImageBitmap(BitmapFactory.decodeFile(letter.getImagePathAbsolute()));
		} else if (picture) {
			new ImageLoadTask(holder.picture, letter.getImageUrl()).execute();
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final LinearLayout bubble;
		final TextView sender;
		final TextView body;
		final ImageView picture;

		ViewHolder(View view) {
			super(view);
			// The root of chat_item is itself the bubble, so this cast holds only while that root
			// stays a LinearLayout.
			bubble = (LinearLayout) view;
			sender = (TextView) view.findViewById(R.id.sender);
			body = (TextView) view.findViewById(R.id.body);
			picture = (ImageView) view.findViewById(R.id.picture);
		}
	}

	/**
	 * Fetches a picture and shows it, unless the view has since been bound to another letter.
	 */
	static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView mView;
		private final String mUrl;

		ImageLoadTask(ImageView view, String url) {
			mView = view;
			mUrl = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try (InputStream in = new URL(mUrl).openStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Logger.e("Cannot load " + mUrl + ": " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed load passes null here, which leaves the view empty when the tag still
			// matches.
			if (mUrl.equals(mView.getTag())) {
				mView.setImageBitmap(bitmap);
			}
		}
	}
}
