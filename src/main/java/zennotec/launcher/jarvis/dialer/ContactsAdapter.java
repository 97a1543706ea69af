/*
 * Feeds a RecyclerView with contact rows built in code and also serves as the SectionIndexer for a
 * fast-scroll strip. updateContacts swaps in the list and query, rebuilds the section letters with
 * their first positions, and refreshes every row. onCreateViewHolder sizes each row from the
 * screen width. onBindViewHolder fills in the name and the chosen number, loads the photo through
 * Glide behind a letter avatar, and attaches click handlers that receive this adapter and the
 * contact. Colors and the typeface are read from the theme once, in the constructor.
 */
package zennotec.launcher.jarvis.dialer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ClickActionListener3;
import unnamed.CompatUtils;
import unnamed.ContactLoader;
import unnamed.DialDrawable2;
import unnamed.FullWidthLayoutParams;
import unnamed.LongClickHandler;
import unnamed.ResultData;
import unnamed.StatusCallback;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public final class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

	public final Context context;
	/**
	 * Holds ResultData items; starts empty so getItemCount is 0 before the first update.
	 */
	public List items = Collections.emptyList();
	/**
	 * sectionLetters and sectionPositions are parallel lists: the letter at index k first appears
	 * at adapter position sectionPositions[k].
	 */
	public List sectionLetters;
	public List sectionPositions;
	public final int primaryColor;
	public final int secondaryColor;
	public final int dividerColor;
	public final int strokeColor;
	public final boolean showContactIcon;
	public final StatusCallback listener;
	/**
	 * Only steers which of a contact's numbers is shown; it does not filter the list.
	 */
	public String query;
	public final int screenWidth;
	public final Typeface typeface;

	public ContactsAdapter(Context context, boolean showContactIcon, StatusCallback listener) {
		this.query = "";
		this.sectionLetters = Collections.emptyList();
		this.sectionPositions = Collections.emptyList();
		this.context = context;
		this.showContactIcon = showContactIcon;
		this.listener = listener;
		screenWidth = ViewUtils.getContentWidth(context);
		typeface = ThemeUtils.getTypeface(context);
		int baseColor = ThemeUtils.getForegroundColor(ThemeUtils.getThemeColor(context));
		// 0xFF gives a fully opaque name color; 0xA0 (160 of 255) gives a dimmer shade of the same
		// base for numbers and the info icon.
		primaryColor = ThemeUtils.withAlpha(baseColor, 0xFF);
		secondaryColor = ThemeUtils.withAlpha(baseColor, 0xA0);
		dividerColor = ThemeUtils.getDividerColor(context);
		strokeColor = CompatUtils.getRippleColor(context);
	}
	
	/**
	 * Letters are recorded in order of first appearance, so for letters A, A, B, C the sections
	 * are [A, B, C] with positions [0, 2, 3]. If a letter reappears after another letter, only its
	 * first run gets a section. The capacity of 27 is only a starting size.
	 */
	public final void updateContacts(String query, List items) {
		this.items = items;
		this.query = query;
		List letters = new ArrayList<>(27);
		List positions = new ArrayList<>(27);
		// Remember the first position of every section letter.
		for (int i = 0; i < this.items.size(); i++) {
			String letter = ((ResultData) this.items.get(i)).getSectionLetter();
			if (!letters.contains(letter)) {
				letters.add(letter);
				positions.add(Integer.valueOf(i));
			}
		}
		sectionLetters = letters;
		sectionPositions = positions;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final int getPositionForSection(int sectionIndex) {
		// Out-of-range indexes scroll to the top, position 0, instead of throwing.
		return (sectionIndex < 0 || sectionIndex >= sectionPositions.size()) ? 0 : ((Integer) sectionPositions.get(sectionIndex)).intValue();
	}

	@Override
	public final int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public final Object[] getSections() {
		// Returned in the same order as sectionPositions, so an index into this array is valid for
		// getPositionForSection.
		return sectionLetters.toArray(new String[0]);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ContactRowAdapter$Holder rowHolder = (ContactRowAdapter$Holder) holder;
		final ResultData contact = (ResultData) items.get(position);
		rowHolder.name.setText(contact.name);
		// Show the number that matches the query, or the contact's default number.
		String matchedNumber;
		// With an empty query the primary number is shown. Otherwise the normalized query is
		// searched in each normalized number, and index j picks the displayed number from numbers,
		// so both lists must stay parallel. The labeled break skips the fallback once a match is
		// found. A query that normalizes to empty, or matches nothing, falls back to the primary
		// number.
		if (query.isEmpty()) {
			matchedNumber = contact.getPrimaryNumber();
		} else {
			String q = ContactLoader.normalize(query);
			set:{
				if (!q.isEmpty()) {
					for (int j = 0; j < contact.normalizedNumbers.size(); j++) {
						if (((String) contact.normalizedNumbers.get(j)).contains(q)) {
							matchedNumber = (String) contact.numbers.get(j);
							break set;
						}
					}
				}
				matchedNumber = contact.getPrimaryNumber();
			}
		}
		// With more than one number the count is appended after a middle dot, for example
		// "<number>  ·  3" for a contact with three numbers.
		final String numberText = contact.numbers.size() > 1 ? matchedNumber + "  \u00b7  " + contact.numbers.size() : matchedNumber;
		rowHolder.number.setText(numberText);
		final String letter = contact.getSectionLetter();
		// A new letter avatar is built on every bind, using the contact's section letter.
		DialDrawable2 avatarDrawable = new DialDrawable2(letter, dividerColor, strokeColor, primaryColor, typeface);
		RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(contact.photoUri);
		// The shared, locked circle-crop options.
		request.apply(RequestOptions.circleCropTransform()).placeholder(avatarDrawable).fallback(avatarDrawable).error(avatarDrawable).into(rowHolder.avatar);
		// The click handler receives the number chosen above, so it gets the same number the row
		// displays.
		rowHolder.itemView.setOnClickListener(new ClickActionListener3(this, contact, matchedNumber));
		rowHolder.itemView.setOnLongClickListener(new LongClickHandler(this, 1, contact));
		// info is null when the adapter was built with showContactIcon false, because no icon view
		// is created then.
		if (rowHolder.info != null) {
			rowHolder.info.setOnClickListener(new ClickActionListener3(this, 10, contact));
		}
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// At a width of 1080 px the avatar is 97 px square with a 43 px margin, so each row is 140
		// px tall.
		int itemHeight = screenWidth * 9 / 100;
		int margin = screenWidth * 4 / 100;
		final RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new FullWidthLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight + margin));
		ImageView imageView = new ImageView(context);
		// Generated ids let the text column's END_OF and START_OF rules refer to the avatar and
		// the icon.
		imageView.setId(View.generateViewId());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemHeight, itemHeight);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMarginStart(margin);
		imageView.setLayoutParams(layoutParams);
		relativeLayout.addView(imageView);
		ImageView imageView2;
		if (showContactIcon) {
			imageView2 = new ImageView(context);
			imageView2.setId(View.generateViewId());
			// At 1080 px the info icon is 86 px square with 18 px padding, end-aligned with a 21
			// px end margin.
			int i2 = screenWidth * 8 / 100;
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i2, i2);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
			layoutParams2.setMarginEnd(screenWidth * 2 / 100);
			imageView2.setLayoutParams(layoutParams2);
			imageView2.setImageResource(R.drawable.baseline_contact_page_24);
			imageView2.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
			int i3 = screenWidth / 60;
			imageView2.setPadding(i3, i3, i3, i3);
			relativeLayout.addView(imageView2);
		} else {
			imageView2 = null;
		}
		final LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams3.addRule(RelativeLayout.END_OF, imageView.getId());
		// With the icon, the text column sits between the avatar and the icon; without it, the
		// column runs to the parent's end minus the 2% margin.
		if (imageView2 != null) {
			layoutParams3.addRule(RelativeLayout.START_OF, imageView2.getId());
		}
		layoutParams3.setMarginStart(margin);
		layoutParams3.setMarginEnd(screenWidth * 2 / 100);
		linearLayout.setLayoutParams(layoutParams3);
		TextView textView = new TextView(context);
		textView.setTypeface(typeface);
		textView.setTextColor(primaryColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The name and the number are each one line and ellipsized at the end, so long text never
		// changes the row height.
		textView.setMaxLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		linearLayout.addView(textView);
		TextView textView2 = new TextView(context);
		textView2.setTypeface(typeface);
		textView2.setTextColor(secondaryColor);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView2.setMaxLines(1);
		textView2.setEllipsize(TextUtils.TruncateAt.END);
		linearLayout.addView(textView2);
		relativeLayout.addView(linearLayout);
		// The holder receives the row, avatar, name view, number view and the optional info icon,
		// which bind reads by field.
		return new ContactRowAdapter$Holder(relativeLayout, imageView, textView, textView2, imageView2);
	}
}
