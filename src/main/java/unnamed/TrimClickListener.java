/*
 * A click checks that a video and a non-empty window are set, and uses the activity's trimming
 * flag to block a second start. It then pauses the preview, disables next and shows progress. A
 * named worker thread cuts the window into a new mp4 in the own-video folder. On success it makes
 * a thumbnail, and on failure it deletes the file. Back on the UI thread, progress is hidden and
 * BackgroundTask kind 10 runs with either the file or an IOException. trim copies samples from
 * MediaExtractor straight into MediaMuxer.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.View;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * The trim screen's "next": the chosen window of the video is cut out (its samples copied as
 * they are, without re-encoding) into a staged clip in the own-video folder, with a thumbnail,
 * and the clip opens in the live wallpaper preview as "own_video_staged". A failed cut is
 * reported and the screen stays.
 */
public final class TrimClickListener implements View.OnClickListener {
    public final VideoTrimActivity activity;
    public final int kind;

    public TrimClickListener(VideoTrimActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final VideoTrimActivity a = this.activity;
        // A missing video or an empty or inverted window (end at or before start) does nothing.
        if (a.videoUri == null || a.rangeView.getEndMs() <= a.rangeView.getStartMs()) {
            return;
        }
        // The flag is set before the thread starts, so taps during a running trim are ignored.
        if (a.trimming) {
            return;
        }
        a.trimming = true;
        a.pausePreview();
        a.setNextEnabled(false);
        a.progressBar.setVisibility(View.VISIBLE);
        // The window is read once on the UI thread. Milliseconds become microseconds for
        // MediaExtractor, so 1500 ms becomes 1,500,000 µs.
        final long startMs = a.rangeView.getStartMs();
        final long endMs = a.rangeView.getEndMs();
        final Context context = a.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The current-time suffix gives each attempt a distinct file name.
                File staged = new File(ParcelWriter.getOwnVideoDir(context), "own_next_" + System.currentTimeMillis() + ".mp4");
                final boolean ok = trim(context, a, staged, startMs * 1000L, endMs * 1000L);
                final File thumb = ParcelWriter.getThumbnailFile(staged);
                if (ok) {
                    ParcelWriter.createThumbnail(staged, thumb);
                } else {
                    staged.delete();
                }
                // The trim-finished step (BackgroundTask kind 10) opens the staged clip in the
                // preview, or reports the failure and resets the window.
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        a.progressBar.setVisibility(View.GONE);
                        // ok decides which of file and error is non-null. run() is called directly
                        // because this code already runs on the UI thread.
                        new BackgroundTask(a, ok ? staged : null, ok ? null : new java.io.IOException("trim failed"), 10).run();
                    }
                });
            }
        }, "JarvisVideoTrim").start();
    }

    /** Copies every track's samples between startUs and endUs into out; false on any failure. */
    public static boolean trim(Context context, VideoTrimActivity a, File out, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            extractor.setDataSource(context, a.videoUri, null);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps the extractor track index to the muxer track index. Samples from tracks without
            // an entry are skipped below.
            HashMap<Integer, Integer> tracks = new HashMap<>();
            // The 1 MiB default is raised to the largest KEY_MAX_INPUT_SIZE a kept track declares.
            int bufferSize = 1 << 20;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Tracks that are neither video nor audio (for example subtitles) are not selected
                // or muxed.
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                tracks.put(i, muxer.addTrack(format));
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The return happens before start, so finally releases the muxer without stopping it.
            if (tracks.isEmpty()) {
                return false;
            }
            // Every addTrack must come before start, because MediaMuxer rejects new tracks once
            // started.
            muxer.start();
            started = true;
            // Starting at the sync sample at or before startUs gives the copied video a keyframe
            // first, with no re-encoding.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = extractor.getSampleTime();
            // Timestamps are rebased to the earlier of the start and the first sample. For
            // example, startUs 5,000,000 with a keyframe at 4,200,000 gives base 4,200,000, so the
            // keyframe lands at 0. If there is no sample (-1), base is startUs.
            long baseUs = firstUs >= 0 ? Math.min(startUs, firstUs) : startUs;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // Samples arrive interleaved across tracks, and the first one past endUs ends the
                // copy for all of them.
                if (time > endUs) {
                    break;
                }
                Integer track = tracks.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    // Samples timed before the base are clamped to 0.
                    info.presentationTimeUs = Math.max(0L, time - baseUs);
                    // The extractor's sync flag is mapped to the muxer's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            return true;
        } catch (Exception e) {
            Log.w("JarvisVideoTrim", "Trim failed", e);
            return false;
        } finally {
            extractor.release();
            // stop is called only after start, since calling it on an unstarted muxer throws.
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    Log.w("JarvisVideoTrim", "Muxer close failed", e);
                }
            }
        }
    }
}
