/*
 * Robolectric tests of the download path. One test checks that the dialog's ticked links become
 * DownloadManager requests with the right URI, title, destination and notification setting. The
 * other checks that the queue screen lists each request's title and state word. Both read and
 * write the static MainActivity.downloadid, so it is emptied before each test. The shadow
 * DownloadManager records requests in memory and performs no real network transfer.
 */
package lite.fast.com.slidedrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void noDownloads() {
        // Without this, ids left by an earlier test in the same process would shift the positions
        // the assertions read.
        MainActivity.downloadid.clear();
    }

    @Test
    public void downloadEnqueuesEachTickedLink() {
        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        Bundle args = new Bundle();
        args.putStringArrayList("imagelist", new ArrayList<>(Arrays.asList("https://cdn.example/p/a.jpg")));
        args.putStringArrayList("videolist", new ArrayList<>(Arrays.asList("https://cdn.example/v/clip.mp4")));
        args.putStringArrayList("m3u8list", new ArrayList<>(Arrays.asList("https://cdn.example/v/clip.m3u8")));
        args.putString("desc", "Sunset");
        newDownloadDialog dialog = new newDownloadDialog();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "fragment_info");
        // show commits the fragment asynchronously. Idling the main looper runs the transaction
        // and onCreateView, so the view and the links list exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sunset", ((TextView) dialog.getView().findViewById(R.id.desc)).getText().toString());
        // The video is first and the image second even though the bundle got imagelist first,
        // which proves the dialog's fixed key order. The m3u8 box is at index 2.
        assertEquals("https://cdn.example/v/clip.mp4", dialog.links.get(0).getText().toString());
        assertEquals("https://cdn.example/p/a.jpg", dialog.links.get(1).getText().toString());
        assertEquals(3, dialog.links.size());
        // Unticking the m3u8 box leaves two ticked boxes, so exactly two requests and two ids are
        // expected below.
        dialog.links.get(2).setChecked(false);
        dialog.getView().findViewById(R.id.download).performClick();

        ShadowDownloadManager manager = shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, manager.getRequestCount());
        assertEquals(2, MainActivity.downloadid.size());
        // downloadid keeps the order requests were queued in, so index 0 is the video and index 1
        // the image.
        ShadowDownloadManager.ShadowRequest video = shadowOf(manager.getRequest(MainActivity.downloadid.get(0)));
        assertEquals(Uri.parse("https://cdn.example/v/clip.mp4"), video.getUri());
        assertEquals("clip.mp4", video.getTitle());
        // The expected destination is the public Downloads folder joined with the last path
        // segment, clip.mp4.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clip.mp4")),
                video.getDestination());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, video.getNotificationVisibility());
        assertEquals("a.jpg", shadowOf(manager.getRequest(MainActivity.downloadid.get(1))).getTitle());
    }

    @Test
    public void queueShowsEachDownloadsTitleAndState() {
        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        DownloadManager manager = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        int[] states = {DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED,
                DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED};
        for (int state : states) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://cdn.example/" + state + ".mp4"));
            request.setTitle(state + ".mp4");
            // The shadow request carries a preset status that the shadow manager reports back when
            // the queue screen queries by id.
            shadowOf(request).setStatus(state);
            MainActivity.downloadid.add(manager.enqueue(request));
        }

        queue screen = Robolectric.setupActivity(queue.class);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.my_recycler_queue);
        // Measuring and laying out the list makes RecyclerView create and bind its rows. The 1000
        // by 2000 area holds all five, which the child count assertion confirms.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // One expected word per state in the same order, including "failed" for STATUS_FAILED.
        String[] words = {"pending", "running", "paused", "done", "failed"};
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < words.length; i++) {
            assertEquals(states[i] + ".mp4", ((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
            assertEquals(words[i], ((TextView) rows.getChildAt(i).findViewById(android.R.id.text2)).getText().toString());
        }
    }
}
