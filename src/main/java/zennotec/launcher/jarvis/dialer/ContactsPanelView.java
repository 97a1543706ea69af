/*
 * Builds a full-screen contacts panel in code: a title, a close button, a search field and a list
 * with a fast-scroll strip and a centered giant-letter overlay. setContacts stores the full list
 * in contacts and re-filters it with the current search text. filterContacts filters through
 * ContactLoader and hands the result to the adapter with an empty query. A text watcher attached
 * to the search field reacts to typing. The panel starts gone and shifted down by the screen
 * height. While searchActive is set, hidePanel clears the search and keyboard state and slides the
 * panel back down.
 */
package zennotec.launcher.jarvis.dialer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickHandler;
import unnamed.CompatUtils;
import unnamed.ContactLoader;
import unnamed.DispatchRunnable3;
import unnamed.JarvisKeyboardController;
import unnamed.ResultData;
import unnamed.SwitchingTextWatcher;
import unnamed.TaggedHolder;
import unnamed.TaskDispatcher;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public class ContactsPanelView extends RelativeLayout {
	
	public static final int NO_STATE = 0;
	public final EditText searchField;
	public final RecyclerView recyclerView;
	public final ContactsAdapter adapter;
	public final FastScrollStripView fastScrollStrip;
	public final int panelHeight;
	/**
	 * The unfiltered source list; filterContacts always filters from this, never from the
	 * adapter's current items.
	 */
	public List contacts = new ArrayList<>();
	/**
	 * Guards hidePanel, which does nothing while this is false and resets it to false itself.
	 */
	public boolean searchActive = false;
	/**
	 * Dismissed and dropped both when the panel hides and when it leaves the window.
	 */
	public JarvisKeyboardController pendingListener = null;
	
	public ContactsPanelView(Context context, int bottomMargin, TaggedHolder listener) {
		super(context);
		int panelWidth = ViewUtils.getContentWidth(getContext());
		// Vertical sizes derive from the screen height and horizontal ones from the content width,
		// both read once here.
		panelHeight = ViewUtils.getScreenHeight(getContext());
		Typeface typeface = ThemeUtils.getTypeface(context);
		int themeColor = ThemeUtils.getThemeColor(context);
		int baseColor = ThemeUtils.getForegroundColor(themeColor);
		int textColor = ThemeUtils.withAlpha(baseColor, 0xFF);
		int secondaryTextColor = ThemeUtils.withAlpha(baseColor, 0x78);
		// Alpha 0xF7 leaves the background nearly opaque.
		setBackgroundColor(ThemeUtils.withAlpha(ThemeUtils.getBackgroundColor(themeColor), 0xF7));
		// A clickable, focusable root consumes touches, so taps on empty parts of the panel do not
		// reach views beneath it.
		setClickable(true);
		setFocusable(true);
		final TextView titleView = new TextView(context);
		titleView.setId(View.generateViewId());
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
			panelWidth * 34 / 100,
			panelHeight * 4 / 100);
		titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int margin = panelHeight / 100;
		titleLayoutParams.setMargins(0, bottomMargin + margin, 0, 0);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setBackground(ThemeUtils.getHeaderBackground(context));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(typeface);
		titleView.setTextColor(textColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		titleView.setText(context.getString(R.string.contacts_str).toUpperCase());
		titleView.setLetterSpacing(0.18f);
		addView(titleView);
		TextView closeButton = new TextView(context);
		// The close button takes the title's height and aligns to its top, so both sit on one line
		// at the panel's end.
		RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(panelWidth * 10 / 100, titleLayoutParams.height);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
		closeButtonLayoutParams.setMarginEnd(panelWidth * 3 / 100);
		closeButton.setLayoutParams(closeButtonLayoutParams);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setText("\u2715");
		closeButton.setTextColor(textColor);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		closeButton.setOnClickListener(new ClickHandler(4, this));
		addView(closeButton);
		searchField = new EditText(context);
		searchField.setId(View.generateViewId());
		RelativeLayout.LayoutParams searchFieldLayoutParams = new RelativeLayout.LayoutParams(
			panelWidth * 88 / 100,
			(int) (panelHeight * 5.6f / 100));
		searchFieldLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		searchFieldLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
		searchFieldLayoutParams.setMargins(0, (int) (panelHeight * 1.6f / 100), 0, margin);
		searchField.setLayoutParams(searchFieldLayoutParams);
		GradientDrawable searchBackground = new GradientDrawable();
		searchBackground.setColor(ThemeUtils.withAlpha(ThemeUtils.getBackgroundColor(themeColor), 0xD2));
		searchBackground.setCornerRadius(panelHeight * 3 / 100.0f);
		// The stroke is width/300 but never under 2 px; at 1080 px wide it is 3 px.
		searchBackground.setStroke(Math.max(2, panelWidth / 300), CompatUtils.getRippleColor(context));
		searchField.setBackground(searchBackground);
		int searchPadding = panelWidth * 5 / 100;
		searchField.setPadding(searchPadding, 0, searchPadding, 0);
		searchField.setTypeface(typeface);
		searchField.setTextColor(textColor);
		searchField.setHintTextColor(secondaryTextColor);
		searchField.setHint(R.string.contact_search);
		searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		searchField.setSingleLine(true);
		searchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		addView(searchField);
		RelativeLayout listLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list area fills everything below the search field.
		listLayoutParams.addRule(RelativeLayout.BELOW, searchField.getId());
		listLayout.setLayoutParams(listLayoutParams);
		addView(listLayout);
		adapter = new ContactsAdapter(context, true, listener);
		recyclerView = new RecyclerView(context);
		RelativeLayout.LayoutParams recyclerViewLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		float density = getResources().getDisplayMetrics().density;
		// The list keeps 30dp clear at its end, while the 100dp fast-scroll strip is aligned to
		// the same end over it.
		recyclerViewLayoutParams.setMarginEnd((int) (30.0f * density));
		recyclerView.setLayoutParams(recyclerViewLayoutParams);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
		recyclerView.setClipToPadding(false);
		recyclerView.setPadding(0, 0, 0, panelHeight * 3 / 100);
		listLayout.addView(recyclerView);
		fastScrollStrip = new FastScrollStripView(context);
		RelativeLayout.LayoutParams fastScrollStripLayoutParams = new RelativeLayout.LayoutParams(
			(int) (100.0f * getResources().getDisplayMetrics().density),
			RelativeLayout.LayoutParams.MATCH_PARENT);
		fastScrollStripLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		fastScrollStrip.setLayoutParams(fastScrollStripLayoutParams);
		int topPadding = (int) (4.0f * getResources().getDisplayMetrics().density);
		fastScrollStrip.setPadding(0, topPadding, 0, topPadding);
		listLayout.addView(fastScrollStrip);
		TextView giantLetterView = new TextView(context);
		RelativeLayout.LayoutParams giantLetterViewLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		giantLetterViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		giantLetterView.setLayoutParams(giantLetterViewLayoutParams);
		giantLetterView.setVisibility(INVISIBLE);
		listLayout.addView(giantLetterView);
		// The strip is wired to the list and to the adapter as its section source before
		// updateSections, so it reads the adapter's current sections.
		fastScrollStrip.recyclerView = recyclerView;
		fastScrollStrip.sectionIndexer = adapter;
		fastScrollStrip.positionResolver = new TaskDispatcher(fastScrollStrip, 9, adapter);
		fastScrollStrip.updateSections();
		// The overlay starts invisible and is handed to the strip, which owns showing it.
		fastScrollStrip.setGiantLetterView(giantLetterView);
		searchField.addTextChangedListener(new SwitchingTextWatcher(3, this));
		// Starts hidden, pushed down by its own height.
		setVisibility(GONE);
		setTranslationY(panelHeight);
	}
	
	/**
	 * Integer.MAX_VALUE lets the filter return every match without a cap. The adapter gets an
	 * empty query, so rows show each contact's primary number. updateSections runs after the
	 * adapter update so the strip sees the new letters.
	 */
	public final void filterContacts(String query) {
		String trimmedQuery = query.trim();
		List matched = ContactLoader.filter(trimmedQuery, Integer.MAX_VALUE, contacts);
		adapter.updateContacts("", matched);
		// The fast-scroll strip is only shown for the unfiltered list.
		int visibility = trimmedQuery.isEmpty() ? View.VISIBLE : View.GONE;
		fastScrollStrip.setVisibility(visibility);
		fastScrollStrip.updateSections();
	}

	public final void hidePanel() {
		// An early return makes repeated calls harmless once the panel is already hiding.
		if (!searchActive) return;
		searchActive = false;
		JarvisKeyboardController.dismiss(pendingListener);
		pendingListener = null;
		if (getContext() instanceof Activity) {
			ThemeUtils.hideKeyboard((Activity) getContext());
		}
		// Setting the text fires the attached text watcher, so it is only reset when there is
		// something to clear.
		if (searchField.getText().length() > 0) {
			searchField.setText("");
		}
		searchField.clearFocus();
		// Cancelling first lets the slide start from the current position instead of competing
		// with a running animation; it runs for 240 ms on a hardware layer, accelerating.
		animate().cancel();
		animate().translationY(panelHeight).setDuration(240L).setInterpolator(new AccelerateInterpolator(1.4f)).withLayer().withEndAction(new DispatchRunnable3(this)).start();
	}
	
	@Override
	public final void onDetachedFromWindow() {
		// Releasing the pending listener here keeps it from outliving the view when it is detached
		// without hidePanel.
		JarvisKeyboardController.dismiss(pendingListener);
		pendingListener = null;
		super.onDetachedFromWindow();
	}
	
	/**
	 * Re-applies the current search text, so a new list arriving while the user is searching shows
	 * filtered results immediately.
	 */
	public void setContacts(List<ResultData> list) {
		contacts = list;
		EditText editText = searchField;
		String query = editText.getText() == null ? "" : editText.getText().toString();
		filterContacts(query);
	}
}
