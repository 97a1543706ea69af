/*
 * Background task with three modes, chosen by which constructor is used. Mode 0 downloads a live
 * wallpaper video into the preview's cache file and reports percent progress. Mode 1 reads an icon
 * pack's appfilter XML and collects its distinct drawable ids into the ShowAllIcons list. Mode 2
 * installs the Play services security provider. doInBackground does the work for the mode,
 * onProgressUpdate feeds the download bar, and onPostExecute hands the result to target on the UI
 * thread. payload holds each mode's input: the URL, the pack's Resources once loaded, or the
 * Context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.ShowAllIcons;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;

public final class MultiModeTask extends AsyncTask {
    /**
     * Set by the constructor: 0 for download, 1 for icon scan, 2 for provider install. The switch
     * defaults route any value other than 0 and 1 to the install branch.
     */
    public final int mode;
    /**
     * Not final, because mode 1 starts with it null and replaces it with the icon pack's Resources
     * during doInBackground.
     */
    public Object payload;
    /**
     * Receives results. It is cast per mode to LiveWallpaperPreview, ShowAllIcons or
     * ProviderInstallListener, so it must match the mode.
     */
    public final Object target;

    public MultiModeTask(Context context, ProviderInstaller.ProviderInstallListener providerInstallListener) {
        this.mode = 2;
        this.payload = context;
        this.target = providerInstallListener;
    }

    public MultiModeTask(ShowAllIcons showAllIcons) {
        this.mode = 1;
        this.target = showAllIcons;
    }

    public MultiModeTask(LiveWallpaperPreview liveWallpaperPreview, String url) {
        this.mode = 0;
        this.target = liveWallpaperPreview;
        this.payload = url;
    }

    private final void noop() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                String[] urls = (String[]) params;
                LiveWallpaperPreview liveWallpaperPreview = (LiveWallpaperPreview) this.target;
                try {
                    URL url = new URL((String) this.payload);
                    URLConnection openConnection = url.openConnection();
                    openConnection.connect();
                    // getContentLength returns -1 when the server sends no length.
                    int contentLength = openConnection.getContentLength();
                    int knownSize = liveWallpaperPreview.playbackMode;
                    // Use the size known to the preview when the server reports none
                    if (knownSize > 1000000 && contentLength <= 0) {
                        contentLength = knownSize;
                    }
                    // When there is still no usable size, percentages are computed against
                    // 5,000,000 bytes.
                    if (contentLength < 0) {
                        contentLength = 5000000;
                    }
                    // The URL is opened a second time here for the data, apart from the connection
                    // used only for the length. try-with-resources closes both streams even when a
                    // read fails.
                    try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream fileOutputStream = new FileOutputStream(liveWallpaperPreview.cachedVideoPath())) {
                    byte[] buffer = new byte[1024];
                    long total = 0L;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        // The percentage is computed in long so the product cannot overflow an
                        // int. For example, 2,500,000 of 5,000,000 bytes gives 50.
                        publishProgress(new Integer[]{(int) (100L * total / contentLength)});
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    }
                    // A non-null result means success to onPostExecute. Any exception yields null,
                    // which triggers the failure toast there.
                    return "success";
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    return null;
                }
            }
            case 1: {
                String[] packNames = (String[]) params;
                ShowAllIcons showAllIcons = (ShowAllIcons) this.target;
                String status = "error";
                try {
                    Resources resources;
                    try {
                        // A missing icon pack package returns "error", which makes onPostExecute
                        // close the screen.
                        resources = showAllIcons.getPackageManager().getResourcesForApplication(ShowAllIcons.packFilter);
                        this.payload = resources;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return status;
                    }
                    if (resources != null) {
                        // getIdentifier returns 0 when the pack has no appfilter XML, which also
                        // ends in "error".
                        int identifier = resources.getIdentifier("appfilter", "xml", ShowAllIcons.packFilter);
                        if (identifier == 0) {
                            return status;
                        }
                        XmlResourceParser xml = ((Resources) this.payload).getXml(identifier);
                        HashSet hashSet = new HashSet();
                        // Walks every XML event. An entry is added only for an item start tag
                        // whose drawable attribute resolves to a real drawable.
                        for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                            if (eventType == XmlPullParser.START_TAG && xml.getName().equals("item")) {
                                String attributeValue = xml.getAttributeValue(null, "drawable");
                                if (attributeValue != null) {
                                    int drawableId = ((Resources) this.payload).getIdentifier(attributeValue, "drawable", ShowAllIcons.packFilter);
                                    // hashSet.add returns false for a drawable already seen, so
                                    // each drawable id enters the list once even when several
                                    // components point to it.
                                    if (drawableId != 0 && hashSet.add(Integer.valueOf(drawableId))) {
                                        IconEntry2 iconEntry2 = new IconEntry2();
                                        xml.getAttributeValue(null, "component");
                                        iconEntry2.resourceId = drawableId;
                                        // Entries go straight into the activity's list;
                                        // onPostExecute later sorts it and notifies the adapter.
                                        showAllIcons.iconList.add(iconEntry2);
                                    }
                                }
                            }
                        }
                        xml.close();
                    }
                    // The empty string marks success, and an exception while parsing leaves
                    // "error" in place.
                    status = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return status;
            }
            default: {
                Void[] voids = (Void[]) params;
                try {
                    // Failures turn into their error code as the result, and 0 means the provider
                    // is installed.
                    ProviderInstaller.installIfNeeded((Context) this.payload);
                } catch (GooglePlayServicesRepairableException e) {
                    // For a repairable failure, the connection status code becomes the result.
                    return Integer.valueOf(e.getConnectionStatusCode());
                } catch (GooglePlayServicesNotAvailableException e) {
                    return Integer.valueOf(e.errorCode);
                }
                return 0;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Object owner = this.target;
        switch (this.mode) {
            case 0: {
                // Any non-null status counts as success and applies the downloaded file as the
                // wallpaper.
                String status = (String) result;
                LiveWallpaperPreview liveWallpaperPreview = (LiveWallpaperPreview) owner;
                if (status != null) {
                    liveWallpaperPreview.applyLiveWallpaper(liveWallpaperPreview.cachedVideoPath());
                    return;
                }
                // On failure, the user sees a toast, the progress bar is hidden and the preview's
                // unlock state is refreshed.
                Toast.makeText(liveWallpaperPreview, liveWallpaperPreview.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                liveWallpaperPreview.progressBar.setVisibility(View.GONE);
                liveWallpaperPreview.updateUnlockState();
                return;
            }
            case 1: {
                String status = (String) result;
                ShowAllIcons showAllIcons = (ShowAllIcons) owner;
                showAllIcons.progressBar.setVisibility(View.GONE);
                // Only the exact "error" string fails. Anything else, including the empty success
                // marker, shows the results.
                if ("error".equals(status)) {
                    Toast.makeText(showAllIcons, showAllIcons.getString(R.string.error_loading_icons), Toast.LENGTH_SHORT).show();
                    showAllIcons.finish();
                    return;
                }
                // Sorting happens before the count header and adapter refresh, so the grid shows
                // the sorted order.
                Collections.sort(showAllIcons.iconList, new IconComparator(7));
                showAllIcons.headerText.setVisibility(View.VISIBLE);
                showAllIcons.headerText.setText(showAllIcons.iconList.size() + " Icons Found");
                showAllIcons.iconAdapter.notifyDataSetChanged();
                showAllIcons.iconRecycler.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                Integer code = (Integer) result;
                int intValue = code.intValue();
                ProviderInstaller.ProviderInstallListener providerInstallListener = (ProviderInstaller.ProviderInstallListener) owner;
                // Zero means the provider is ready. Any other code gets a resolution intent from
                // Play services availability, which is passed to the listener along with the code.
                if (intValue == 0) {
                    providerInstallListener.onProviderInstalled();
                    return;
                }
                GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
                int errorCode = code.intValue();
                Intent intent = availability.getErrorResolutionIntent((Context) this.payload, errorCode, "");
                providerInstallListener.onProviderInstallFailed(code.intValue(), intent);
                return;
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Mode 1 skips the base call, and every other mode makes it.
        switch (this.mode) {
            case 1:
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (this.mode) {
            case 0: {
                Integer[] progress = (Integer[]) values;
                super.onProgressUpdate(progress);
                BoltWaveProgressView boltWaveProgressView = ((LiveWallpaperPreview) this.target).progressBar;
                if (boltWaveProgressView != null) {
                    // Shows the percentage published by the download loop; nothing happens when
                    // the preview has no bar.
                    boltWaveProgressView.setProgress(progress[0].intValue());
                    return;
                }
                return;
            }
            case 1: {
                Void[] voids = (Void[]) values;
                return;
            }
            default:
                super.onProgressUpdate(values);
                return;
        }
    }

}
