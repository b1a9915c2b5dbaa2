/*
 * A dialog fragment that turns the string lists in its arguments into checkboxes under the
 * caption. On Download it queues each ticked link with the system DownloadManager. Callers must
 * set arguments holding "desc" and any of "videolist", "imagelist" and "m3u8list" before showing
 * it. links keeps the boxes in display order, which is also the order in which requests are queued
 * and their ids appended to MainActivity.downloadid.
 */
package lite.fast.com.slidedrawer;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the links found in a post (videos, then images, then m3u8), all ticked, under the caption.
 * Download hands each ticked link to DownloadManager and keeps its id in MainActivity.downloadid.
 */
public class newDownloadDialog extends DialogFragment {
    /**
     * A field so that the click listener, created in the same call, can read each box's ticked
     * state at click time.
     */
    final ArrayList<CheckBox> links = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_dialog, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.desc)).setText(args.getString("desc"));
        LinearLayout list = view.findViewById(R.id.links);
        // This fixed key order sets the display order regardless of the order the bundle was
        // filled in: all videos, then images, then m3u8 links.
        for (String key : new String[]{"videolist", "imagelist", "m3u8list"}) {
            // A key the caller never set returns null and is skipped, so a dialog with only images
            // still opens.
            if (args.getStringArrayList(key) == null) {
                continue;
            }
            for (String link : args.getStringArrayList(key)) {
                CheckBox box = new CheckBox(getContext());
                box.setText(link);
                box.setChecked(true);
                list.addView(box);
                links.add(box);
            }
        }
        view.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                for (CheckBox box : links) {
                    if (box.isChecked()) {
                        // The box's label is the link itself, so its text becomes the download URI
                        // directly.
                        Uri uri = Uri.parse(box.getText().toString());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setTitle(uri.getLastPathSegment());
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // enqueue returns the id that queueAdapter later passes to a query to look
                        // up the title and status.
                        MainActivity.downloadid.add(manager.enqueue(request));
                    }
                }
                // The dialog is dismissed only after every ticked link has been queued. With
                // nothing ticked it simply closes.
                dismiss();
            }
        });
        return view;
    }
}
