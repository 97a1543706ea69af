/*
 * A vertical launcher tile that shows an app icon above its label for a bound HomeGridItem. The
 * constructor sets padding and a borderless ripple, inflates the layout, passes icon and label to
 * TileHelper, then applies the theme text color and label preferences. bindItem fills icon and
 * label from boundItem, preferring a non-empty custom label. On touch down it reports raw screen
 * coordinates to rawTouchListener, and onMeasure gives TileHelper the height spec before normal
 * measuring.
 */
package zennotec.launcher.jarvis.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AppCategoryUtils;
import unnamed.BoundItemHolder;
import unnamed.LauncherHelpers;
import unnamed.OffsetSetter;
import unnamed.TileHelper;
import unnamed.ThemeUtils;

public class HomeAppTileView extends LinearLayout implements BoundItemHolder {

	public static final int DEFAULT_STATE = 0;

	/**
	 * Set from outside; while it is null, bindItem does nothing.
	 */
	public HomeGridItem boundItem;
	public final ImageView icon;
	public final TextView label;
	public final TileHelper tileHelper;
	public OffsetSetter rawTouchListener;

	public HomeAppTileView(Context context) {
		this(context, null);
	}

	public HomeAppTileView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		int p = paddingPx();
		setPadding(p, p, p, p);

		// If the theme does not resolve the borderless ripple attribute, no background is set.
		TypedValue outValue = new TypedValue();
		if (context.getTheme().resolveAttribute(
				android.R.attr.selectableItemBackgroundBorderless,
				outValue, true)) {
			setBackgroundResource(outValue.resourceId);
		}

		LayoutInflater.from(context).inflate(R.layout.view_home_app_tile, this, true);
		icon = findViewById(R.id.tileIcon);
		label = findViewById(R.id.tileLabel);

		tileHelper = new TileHelper(this, icon, label, true, true);
		tileHelper.refresh();

		ThemeUtils.applyTextColor(context, label);
		LauncherHelpers.applyLabelPreferences(label);
	}

	public final void bindItem(Context context) {
		if (boundItem == null) return;
		String pkg = boundItem.getPayloadId();
		AppCategoryUtils.loadIcon(context, pkg, icon);
		// The custom label is used only when it is non-null and non-empty; otherwise the label is
		// resolved from the package.
		String labelText = boundItem.getCustomLabel() != null && !boundItem.getCustomLabel().isEmpty()
				? boundItem.getCustomLabel()
				: AppCategoryUtils.resolveLabel(context, pkg);
		label.setText(labelText);
	}

	public final int paddingPx() {
		float density = getResources().getDisplayMetrics().density;
		// 6dp in pixels, truncated; at density 3 this is 18 px.
		return (int) (6 * density);
	}

	@Override
	public HomeGridItem getBoundItem() {
		return boundItem;
	}

	public void setRawTouchListener(OffsetSetter listener) {
		this.rawTouchListener = listener;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		// Only ACTION_DOWN is reported, and the super result is returned, so intercept behavior is
		// unchanged.
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN && rawTouchListener != null) {
			rawTouchListener.setOffset(e.getRawX(), e.getRawY());
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// TileHelper gets the height spec before the children are measured.
		tileHelper.onMeasured(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
