/*
 * One adapter class serves many unrelated callbacks: WorkManager sync status for the icon pack
 * screen, Play Billing purchase and acknowledge results, importing apps into a folder, dialer
 * favourites, draw delegation, folder naming, a Play services task completion, and restore or
 * entitlement results. Each interface method casts target to the one type it expects, so an
 * instance must be built with the target that matches the callback it is registered for. Only
 * drawDelegate and handleRestoreResult read kind. A purchase from onPurchasesUpdated either sets
 * the prime flag directly or first goes through an acknowledge request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.work.WorkInfo;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.hud.HudView;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;


import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class CallbackAdapter implements ResultHandler2, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener,
        ResultListener2, com.google.android.gms.tasks.OnCompleteListener<Boolean> {
    /**
     * Its type depends on which callback fires; a mismatch surfaces as a ClassCastException at
     * that point.
     */
    public final Object target;
    public final int kind;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the last WorkInfo in the list is read; a null or empty list just refreshes the status
     * text.
     */
    public void onSyncResult(Object result) {
        List<WorkInfo> state = (List<WorkInfo>) result;
        IconPackActivity2 activity = (IconPackActivity2) target;
        if (state == null || state.isEmpty()) { activity.updateSyncStatus(); return; }
        WorkInfo latest = state.get(state.size() - 1);
        // The states count from 1: enqueued, running, succeeded, failed, blocked, cancelled.
        switch (latest.getState().ordinal() + 1) {
            // Enqueued, running and blocked all count as in progress: RUNNING has ordinal 1, so it
            // lands on case 2. The sync button stays disabled until a terminal state arrives.
            case 2: case 1: case 5:
                activity.syncStatusText.setText(activity.getString(R.string.sync_status_syncing));
                activity.setSyncButtonEnabled(false);
                break;
            case 3:
                activity.setSyncButtonEnabled(true);
                // syncStarted marks a sync begun from this screen. Only then is the synced-now
                // text shown, the shared icon cache evicted, and the preview grid rebuilt after
                // the eviction.
                if (activity.syncStarted) {
                    activity.syncStarted = false;
                    activity.syncStatusText.setText(activity.getString(R.string.sync_status_synced_now));
                    LruCache cache = ThemeUtils.iconCache;
                    if (cache != null) cache.evictAll();
                    activity.populatePreviewGrid();
                } else activity.updateSyncStatus();
                break;
            case 4:
                activity.setSyncButtonEnabled(true);
                activity.syncStatusText.setText(activity.getString(R.string.sync_status_failed));
                break;
            // Reached for CANCELLED (case 6): the button is re-enabled and the normal status is
            // shown.
            default:
                activity.setSyncButtonEnabled(true);
                activity.updateSyncStatus();
                break;
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // Code 0 is BillingResponseCode.OK, and target is the Purchase that was acknowledged.
        if (result.getResponseCode() == 0) {
            Log.d("BillingManager", "Purchase acknowledged: " + ((Purchase) target).getProducts());
        } else Log.e("BillingManager", "Acknowledge failed: " + result.getDebugMessage());
    }

    public void drawDelegate(ShadowCanvas canvas) {
        // Kinds 19 and 22 both draw a HaloDrawable; any kind not listed, including 20, treats
        // target as the HudView.
        switch (kind) {
            case 18: ((ShadowDrawable) target).draw(canvas); break;
            case 19: ((HaloDrawable) target).draw(canvas); break;
            case 21: ((GearDrawable) target).draw(canvas); break;
            case 22: ((HaloDrawable) target).draw(canvas); break;
            case 23: ((RoundedIndicatorDrawable) target).draw(canvas); break;
            default: ((HudView) target).draw(canvas); break;
        }
    }

    /**
     * Each package name is matched against the first AllAppsFragment.appList entry with that
     * package, and unmatched or null names are dropped. A match becomes "TAG_APP//package//class",
     * for example "TAG_APP//com.example.app//com.example.app.Main".
     */
    @Override
    public void updateList(ArrayList paths) {
        FolderFragment fragment = (FolderFragment) target;
        if (paths.isEmpty()) return;
        List<AppEntry3> apps = AllAppsFragment.appList;
        if (apps == null) return;
        ArrayList<String> result = new ArrayList<>();
        for (String path : (ArrayList<String>) paths) {
            AppEntry3 match = null;
            for (AppEntry3 app : apps) {
                if (path != null && path.equals(app.packageName)) { match = app; break; }
            }
            if (match != null) {
                boolean ready = ThemeUtils.initialized;
                result.add("TAG_APP//" + match.packageName + "//" + match.className);
            }
        }
        // Nothing is saved if no path matched. Otherwise the new items go before the folder's
        // existing ones, the list is saved under the folder name, reloadPending is set, and the
        // folder is redrawn.
        if (result.isEmpty()) return;
        result.addAll(fragment.folderItems);
        fragment.folderStore.saveItems(fragment.folderName, result);
        FolderFragment.reloadPending = true;
        fragment.populateFolder();
    }

    /**
     * Ignored unless the dialer is in state 1 or 2. It rebuilds the favourites row from
     * ContactLoader, then hands the given contacts to the panel when one exists.
     */
    public void onResult(List contacts) {
        HeroDialerView dv = (HeroDialerView) target;
        if (dv.state != 2 && dv.state != 1) return;

        // Starred or frequently contacted entries, at most 12
        ContactLoader loader = ContactLoader.getInstance();
        ArrayList<ResultData> recents = new ArrayList<>();
        for (ResultData c : (List<ResultData>) loader.contacts) {
            // Order follows loader.contacts: a contact qualifies if starred or called more than
            // three times, and the loop stops once 12 are collected.
            if (!c.starred && c.callCount <= 3) continue;
            recents.add(c);
            if (recents.size() >= 12) break;
        }

        // The ids joined with commas, such as "5,9,", act as a signature stored in numberText. The
        // row is torn down and rebuilt only when that signature changes, so unchanged favourites
        // keep their views.
        StringBuilder idString = new StringBuilder();
        for (ResultData c : recents) idString.append(c.id).append(',');
        String currentIds = idString.toString();
        if (!currentIds.equals(dv.numberText)) {
            dv.numberText = currentIds;
            dv.favouritesRow.removeAllViews();
            dv.noFavouritesText.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
            dv.favouritesScroll.setVisibility(recents.isEmpty() ? View.GONE : View.VISIBLE);
            // Sizes scale with screen width, and integer division truncates: at 1080 px the avatar
            // is 118 px, each slot is 162 px wide, and the side margins are 10 px.
            int scaledSize = dv.screenWidth * 11 / 100;
            Context ctx = dv.context;
            final int accentColor = ThemeUtils.getAccentColor(ctx);
            int rippleColor = CompatUtils.getRippleColor(ctx);
            for (ResultData c : recents) {
                LinearLayout slot = new LinearLayout(ctx);
                slot.setOrientation(LinearLayout.VERTICAL);
                slot.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams slotP = new LinearLayout.LayoutParams(
                        dv.screenWidth * 15 / 100,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                slotP.setMargins(dv.screenWidth / 100, 0, dv.screenWidth / 100, 0); // margin
                slot.setLayoutParams(slotP);

                ImageView img = new ImageView(ctx);
                LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(scaledSize, scaledSize);
                ip.gravity = Gravity.CENTER_HORIZONTAL;
                img.setLayoutParams(ip);
                int primaryTextColor = dv.primaryTextColor;
                Typeface classicFont = dv.typeface;
                // The initials drawable shows while the photo loads, on error, and when photoUri
                // is null, so every slot shows an image.
                DialDrawable2 fallback = new DialDrawable2(c.getInitials(), accentColor,
                        rippleColor, primaryTextColor, classicFont);
                // The circle-crop options are shared: Glide creates them once and locks them.
                Glide.with(ctx).load(c.photoUri).apply(RequestOptions.circleCropTransform())
                        .placeholder(fallback).error(fallback).fallback(fallback).into(img);
                slot.addView(img);
                TextView label = new TextView(ctx);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dv.screenWidth / 100; // margin
                label.setLayoutParams(lp);
                label.setTypeface(dv.typeface);
                label.setTextColor(dv.secondaryTextColor);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                label.setMaxLines(1);
                label.setEllipsize(TextUtils.TruncateAt.END);
                label.setGravity(Gravity.CENTER);
                label.setText(c.name);
                slot.addView(label);
                // Tap and long press both receive the contact, through listener kinds 14 and 2 on
                // the dialer view.
                slot.setOnClickListener(new ClickActionListener3(dv, 14, c));
                slot.setOnLongClickListener(new LongClickActionListener(dv, 2, c));
                dv.favouritesRow.addView(slot);
            }
        }

        // The panel update and the visibility refresh run even when the favourites did not change.
        ContactsPanelView panel = dv.contactsPanel;
        if (panel != null) {
            panel.setContacts(contacts);
        }
        dv.updateResultsVisibility();
    }

    /**
     * target is the BillingManager, whose entries field is cast to the Context used for toasts.
     * Code 0 is OK and 7 is ITEM_ALREADY_OWNED; 1 is USER_CANCELED, which shows nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        BillingManager manager = (BillingManager) this.target;
        Context ctx = (Context) manager.entries;

        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) continue;
                // A purchase is treated as yearly only if its product list contains the yearly
                // prime product id.
                boolean isYearly = purchase.getProducts().contains("jarvis.yearly.prime");
                // An acknowledged purchase grants prime at once. Otherwise an acknowledge call is
                // sent, and its CallbackHolder carries isYearly.
                if (!purchase.isAcknowledged()) {
                    String token = purchase.getPurchaseToken();
                    // A missing token throws IllegalArgumentException out of this listener instead
                    // of skipping that purchase.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    ((BillingClient) manager.client).acknowledgePurchase(ackParams, new CallbackHolder(manager, isYearly));
                } else {
                    ThemeUtils.setPrimeActive(ctx, isYearly);
                    manager.setPremium(true);
                }
            }
        } else if (result.getResponseCode() == 7) {
            // An owned item is not processed from this purchase list; instead a toast is shown and
            // checkEntitlements is called with no callback.
            Log.d("BillingManager", "Item already owned. Triggering refresh.");
            Toast.makeText(ctx, ctx.getString(R.string.verifying_purchase), Toast.LENGTH_SHORT).show();
            manager.checkEntitlements(null);
        } else if (result.getResponseCode() != 1) {
            // Any other failure code is appended to the failure prefix in the toast, so the user
            // sees the numeric code.
            Log.e("BillingManager", "Purchase failed: " + result.getDebugMessage());
            Toast.makeText(ctx, ctx.getString(R.string.purchase_failed_prefix) + result.getResponseCode(), Toast.LENGTH_SHORT).show();
        }
    }

    public void forwardString(String name) {
        ((FolderNameCallback) target).onNameEntered(name);
    }

    /** Kind 29: the folder name dialog was confirmed with this name. */
    @Override
    public void onResult(String text) {
        forwardString(text);
    }

    /**
     * A Play services task finished (kind 2: the icon studio's remote-config fetch); the waiting
     * task (target, a Runnable) runs whatever the outcome.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
        ((Runnable) target).run();
    }

    /**
     * Kind 4 updates the about screen after a restore. Every other kind forwards primeActive to an
     * EntitlementCallback and ignores billingReady.
     */
    public void handleRestoreResult(boolean primeActive, boolean billingReady) {
        switch (kind) {
            case 4: {
                CallbackHolder restore = (CallbackHolder) this.target;
                OrbitAboutActivity activity = (OrbitAboutActivity) restore.target;
                // restoring is cleared before the finishing check, so it resets even when the
                // activity is going away and nothing else is touched.
                activity.restoring = false;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.setRestoreBusy(false);
                if (activity.buildValue != null) {
                    activity.buildValue.setText(ThemeUtils.isPro(activity)
                            ? "pro" : "free");
                }
                // Messages are chosen in order: billing unavailable wins over no prime. An active
                // prime with restore.continuous is reported as already owned; otherwise the
                // found-prime dialog is shown.
                if (!billingReady) {
                    activity.setRestoreStatus(R.string.restore_unavailable);
                    Toast.makeText(activity, R.string.restore_unavailable,
                            Toast.LENGTH_SHORT).show();
                } else if (!primeActive) {
                    activity.setRestoreStatus(R.string.paywall_restore_none);
                    Toast.makeText(activity, R.string.paywall_restore_none,
                            Toast.LENGTH_SHORT).show();
                } else if (restore.continuous) {
                    activity.setRestoreStatus(R.string.restore_prime_active);
                    Toast.makeText(activity, R.string.item_already_owned,
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.setRestoreStatus(R.string.restore_prime_found);
                    new PrimeSuccessDialog(activity, null).show();
                }
                break;
            }
            default:
                ((EntitlementCallback) target).onPrimeStatus(primeActive);
                break;
        }
    }

}
