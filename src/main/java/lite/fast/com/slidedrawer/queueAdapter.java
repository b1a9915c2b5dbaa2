/*
 * RecyclerView adapter for the download queue, with one row per id in the list it is given. Each
 * row is filled at bind time by querying DownloadManager for that id and reading its title and
 * status columns. The list is held by reference, so ids appended to it later appear once the
 * adapter is told the data changed.
 */
package lite.fast.com.slidedrawer;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per download id: the title and the state that DownloadManager reports for it.
 */
public class queueAdapter extends RecyclerView.Adapter<queueAdapter.Row> {
    private final Context context;
    private final ArrayList<Long> ids;

    public queueAdapter(Context context, ArrayList<Long> ids) {
        this.context = context;
        this.ids = ids;
    }

    /**
     * Holds the two text views of the platform two-line list item, looked up once per row view
     * rather than on every bind.
     */
    static class Row extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView state;

        Row(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            state = view.findViewById(android.R.id.text2);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_2 supplies text1 and text2, which Row looks up.
        return new Row(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Querying on every bind means a row shows the state at the moment it is bound, not a live
        // value that updates on its own.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(ids.get(position)));
        if (cursor.moveToFirst()) {
            row.title.setText(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            row.state.setText(state(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
        }
        // The cursor is closed whether or not it held a row, so each bind releases what it opened.
        cursor.close();
    }

    /**
     * Maps a DownloadManager status to a word. STATUS_FAILED and any value not listed, for example
     * an unknown 99, both give "failed".
     */
    static String state(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "pending";
            case DownloadManager.STATUS_RUNNING:
                return "running";
            case DownloadManager.STATUS_PAUSED:
                return "paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "done";
            default:
                return "failed";
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the id list's current size.
        return ids.size();
    }
}
