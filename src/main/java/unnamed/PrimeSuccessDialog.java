/*
 * Shows a cancelable dialog, themed full-screen, for one PrimeSuccessData value. On creation it
 * inflates its layout, makes the window transparent at 90% of the content width, plays a confirm
 * haptic where supported, and applies the app typeface to its texts and buttons. The explore and
 * close controls are wired to PrimeDialogClickListener instances that receive this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import com.airbnb.lottie.LottieAnimationView;

public final class PrimeSuccessDialog extends Dialog {
    public final PrimeSuccessData data;

    public PrimeSuccessDialog(BaseActivity activity, PrimeSuccessData promo) {
        super(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        this.data = promo;
        // Both the back key and a touch outside the content cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prime_success);

        // getWindow can return null, so window styling is skipped rather than failing.
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a content width of 1080px gives a window 972px wide, and the height
            // wraps the layout.
            int keepW = (int) (ViewUtils.getContentWidth(getContext()) * 0.90);
            w.setLayout(keepW, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setWindowAnimations(android.R.style.Animation_Dialog);
        }

        // Haptic feedback
        try {
            // The CONFIRM constant exists only from API 30. Any Throwable is swallowed, so a
            // haptic failure cannot stop the dialog from being built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            }
        } catch (Throwable ignored) {}

        LottieAnimationView confetti = findViewById(R.id.lottieConfetti);
        Button btnExplore = findViewById(R.id.btnExplore);
        TextView btnClose = findViewById(R.id.btnClose);
        TextView title = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.subtitle);
        TextView b1 = findViewById(R.id.text_ben_1);
        TextView b2 = findViewById(R.id.text_ben_2);
        TextView b3 = findViewById(R.id.text_ben_3);

        // findViewById returns null for any id absent from the layout, hence each check. Nothing
        // changes when no typeface is returned.
        Typeface tf = ThemeUtils.getTypeface(getContext());
        if (tf != null) {
            if (title != null) title.setTypeface(tf);
            if (subTitle != null) subTitle.setTypeface(tf);
            if (btnExplore != null) btnExplore.setTypeface(tf);
            if (btnClose != null) btnClose.setTypeface(tf);
            if (b1 != null) b1.setTypeface(tf);
            if (b2 != null) b2.setTypeface(tf);
            if (b3 != null) b3.setTypeface(tf);
        }

        if (confetti != null) {
            confetti.setOnClickListener(new ClickHandler(24,confetti));
        }

        // Both controls share one listener class, told apart by the code 0 or 1.
        if (btnExplore != null) btnExplore.setOnClickListener(new PrimeDialogClickListener(this,0));
        if (btnClose != null) btnClose.setOnClickListener(new PrimeDialogClickListener(this,1));

    }
}
