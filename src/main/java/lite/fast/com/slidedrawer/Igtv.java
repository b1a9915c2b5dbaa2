/*
 * Takes an Instagram link that is typed, pasted or shared in, fetches that page, and offers the
 * media it finds in a download dialog. Each entry point fills the text field, shows the progress
 * dialog and calls asynReadyToRun, which extracts the first http(s) link from the field and starts
 * PageFetch. PageFetch downloads the page off the UI thread, then scrapes og:video and og:image
 * meta tags and a caption into the shared lists and desc. If the activity is still started,
 * mDialogAdvance filters those lists and shows newDownloadDialog; otherwise the mDialog flag
 * defers that step to onResume. A banner ad and a self-showing interstitial run alongside.
 */
package lite.fast.com.slidedrawer;

import Utils.allinone;
import Utils.webtools;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Igtv extends AppCompatActivity {
    static int counter = 5;
    TextView example;
    EditText textField;
    Button btnshow;
    Button paste;
    String html = "";
    String desc = "";
    String url = "";
    /**
     * True between onStart and onStop. onPostExecute reads it to decide whether the result dialog
     * can be shown right away or must wait.
     */
    boolean active = false;
    public static ArrayList<Long> downloadid = new ArrayList<Long>();
    /**
     * Cleared before every fetch, filled from the page HTML, then replaced by filtered copies in
     * mDialogAdvance.
     */
    ArrayList<String> videolist = new ArrayList<String>();
    ArrayList<String> imagelist = new ArrayList<String>();
    ArrayList<String> m3u8list = new ArrayList<String>();
    ProgressDialog prgDialog;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.AdView adView;
    /**
     * Shared by the paste and show buttons, so a click on either one blocks both for 2 seconds.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.igtv);
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "");
        adView = new com.facebook.ads.AdView(this, "", com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);
        adView.loadAd();
        Button howto = findViewById(R.id.howto);
        howto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Igtv.this, Igtvguide1.class);
                startActivity(intent);
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_instaapi));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            try {
                switch (new Random().nextInt(2)) {
                    case 1: {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            allinone.convertPixelsToDp(width, this);
                        }
                        break;
                    }
                    default: {
                    }
                }
            } catch (Exception e) {

            }
        }
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {
        }
        example = findViewById(R.id.example);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            example.setText(Html.fromHtml("<b><font>" + "Example:" + "</font></b> " + "https://www.instagram.com/p/XXXXXXXX", Html.FROM_HTML_MODE_LEGACY));
        } else {
            example.setText(Html.fromHtml("<b><font>" + "Example:" + "</font></b> " + "https://www.instagram.com/p/XXXXXXXX"));
        }
        textField = findViewById(R.id.webobo);
        paste = findViewById(R.id.btndl);
        btnshow = findViewById(R.id.btnshow);


        prgDialog = new ProgressDialog(this);
        prgDialog.setCancelable(false);

        // Any editor action on a non-empty field starts a fetch. An empty field does nothing.
        textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!v.getText().toString().isEmpty()) {
                    url = webtools.builderURL(v.getText().toString());
                    prgDialog.setMessage("Loading...");
                    prgDialog.show();
                    asynReadyToRun();
                }
                // Returning false lets the keyboard's default handling for the action still run.
                return false;
            }
        });
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This is the debounce. A click at 10,000 ms followed by one at 11,500 ms gives a
                // gap of 1,500, which is under 2000, so the second click is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The clipboard text goes through builderURL into the field, and url is then read
                // back from the field.
                textField.setText(webtools.builderURL(allinone.pasteText(Igtv.this)));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
            }
        });
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        interstitialAd.loadAd();

        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                url = webtools.builderURL(textField.getText().toString());
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
            }
        });
        // A link shared into the activity is fetched at startup. The extra is removed afterwards
        // so that the onResume check that follows does not fetch it a second time.
        if (getIntent().hasExtra("sharedurl")) {
            textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
            url = textField.getText().toString();
            prgDialog.setMessage("Loading...");
            prgDialog.show();
            asynReadyToRun();
            getIntent().removeExtra("sharedurl");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ig_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Before finishing, the soft keyboard is hidden if any view holds focus.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.go:
                // The R.id.go menu item passes this fixed package string to allinone.runApp.
                allinone.runApp("com.instagram.igtv&hl=en_IN", getApplicationContext());
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    void asynReadyToRun() {
        // The previous results are wiped so they cannot leak into the dialog for the new link.
        videolist.clear();
        imagelist.clear();
        m3u8list.clear();
        desc = "";
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // url is re-read from the text field, replacing whatever the caller stored. The field's
        // contents are what get fetched.
        url = textField.getText().toString();
        if (allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)").isEmpty()) {
            if ((prgDialog != null) && prgDialog.isShowing()) {
                prgDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
        } else {
            url = allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)");
            // The arguments map to PageFetch's params: the URL, the method "get", and an empty
            // request body.
            new PageFetch().execute(url, "get", "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This repeats the onCreate check for a shared link, since getIntent may carry a link
            // that has not been handled yet. Removing the extra makes it run only once.
            if (getIntent().hasExtra("sharedurl")) {
                textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
                getIntent().removeExtra("sharedurl");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Shows a result dialog that was deferred because the fetch finished while the activity
        // was stopped. The flag is cleared first so the dialog appears only once.
        if ((active & mDialog)) {
            mDialog = false;
            mDialogAdvance();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Set by onPostExecute when results arrive while active is false. It is consumed in onResume.
     */
    boolean mDialog = false;

    private class PageFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // This runs on the UI thread. An empty output, which is what a failed fetch returns,
            // yields no matches and ends in the "No result" toast.
            html = output;
            videolist = allinone.getRegexBackArray(html, "property=\"og:video\" content=\"([^\"]+)\"");
            imagelist = allinone.getRegexBackArray(html, "property=\"og:image\" content=\"([^\"]+)\"");
            // desc takes the caption value from the page's JSON text.
            desc = allinone.getRegexBack(html, "\"caption\": \"([^\"]+)\"");
            if (active) {
                // Results are shown now if the activity is started. Otherwise they are kept for
                // onResume.
                if (counter != 5) counter++;
                mDialogAdvance();

            } else {
                mDialog = true;
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // permitAll removes the StrictMode restrictions for the thread this runs on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder response = new StringBuilder("");
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // params[1] is the method name and params[2] is the body, which is sent only for
                // "post".
                urlConnection.setRequestMethod(params[1].toUpperCase());
                // Both the connect and read timeouts are 5,500 ms, so a stalled server ends in an
                // exception rather than an indefinite wait.
                urlConnection.setReadTimeout(5500);
                urlConnection.setConnectTimeout(5500);
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setUseCaches(false);
                urlConnection.setInstanceFollowRedirects(true);
                // This static setter changes the default for every HttpURLConnection the process
                // creates afterwards, not only this one.
                HttpURLConnection.setFollowRedirects(true);

                boolean redirect = false;
                int status = urlConnection.getResponseCode();
                // Only a 301, 302 or 303 status sets redirect. That single hop is followed by
                // hand, which also covers redirects HttpURLConnection will not follow itself, such
                // as between http and https.
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }
                if (redirect) {
                    // The new connection repeats the method, timeouts and User-Agent. If it
                    // redirects again, that response is read as it is.
                    String newUrl = urlConnection.getHeaderField("Location");
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                    urlConnection.setRequestMethod(params[1].toUpperCase());
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                String line;
                String inputLine;
                if (params[1].toLowerCase().equals("post")) {
                    try {
                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.writeBytes(params[2]);
                        wr.flush();
                        wr.close();
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                    } catch (Exception e) {
                        // A failure while sending or reading returns an empty string.
                        // onPostExecute then finds no media.
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                } else {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        while ((line = reader.readLine()) != null) {
                            // The GET branch keeps line breaks by appending "\n" after each line.
                            // The POST branch joins lines with no separator.
                            response.append(line + "\n");
                        }
                        reader.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When an IOException happens before reading starts, the empty response built so far
            // is returned.
            return response.toString();
        }
    }

    void mDialogAdvance() {
        // removeAll with this list drops every null and every empty-string entry, not just the
        // first one.
        imagelist.removeAll(Arrays.asList(null, ""));
        videolist.removeAll(Arrays.asList(null, ""));
        m3u8list.removeAll(Arrays.asList(null, ""));
        ArrayList<String> vimage = new ArrayList<String>();
        if (imagelist.size() > 0) {
            for (int v = 0; v < imagelist.size(); v++) {
                // Only entries that start with "http", ignoring case, are kept. Image URLs are
                // also passed through allinone.xmlCharacterConverter.
                if (imagelist.get(v).toLowerCase().startsWith("http")) {
                    vimage.add(allinone.xmlCharacterConverter(imagelist.get(v)));
                }
            }
        }
        imagelist = vimage;
        ArrayList<String> ivideo = new ArrayList<String>();
        for (int e = 0; e < videolist.size(); e++) {
            if (videolist.get(e).toLowerCase().startsWith("http")) {
                ivideo.add(videolist.get(e));
            }
        }
        videolist = ivideo;
        ArrayList<String> im3u8 = new ArrayList<String>();
        for (int e = 0; e < m3u8list.size(); e++) {
            if (m3u8list.get(e).toLowerCase().startsWith("http")) {
                im3u8.add(m3u8list.get(e));
            }
        }
        m3u8list = im3u8;
        // The progress dialog is closed before either the toast or the result dialog appears.
        if ((prgDialog != null) && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }
        if ((videolist.size() <= 0) && (imagelist.size() <= 0) && (m3u8list.size() <= 0)) {
            Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            newDownloadDialog info = new newDownloadDialog();
            Bundle args = new Bundle();
            args.putStringArrayList("imagelist", imagelist);
            args.putStringArrayList("videolist", videolist);
            args.putStringArrayList("m3u8list", m3u8list);
            // The caption is cut to its first 200 characters. A 350-character caption, for
            // example, keeps characters 0 to 199.
            if (desc.length() > 200) {
                desc = desc.substring(0, 200);
            }
            args.putString("desc", desc);
            info.setArguments(args);
            try {
                info.show(fm, "fragment_info");
            } catch (Exception e) {
                // If show throws, an empty transaction is committed with state loss allowed and
                // show is tried once more. If that also fails, a toast is shown.
                try {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.commitAllowingStateLoss();
                    info.show(fm, "fragment_info");
                } catch (Exception e2) {
                    Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ads created in onCreate are released before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        interstitialAd.destroy();
        super.onDestroy();
    }
}
