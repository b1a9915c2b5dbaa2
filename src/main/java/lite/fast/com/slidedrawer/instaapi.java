/*
 * Turns a pasted, typed or shared Instagram link into lists of media URLs and hands them to
 * newDownloadDialog. Each of the four entry points calls asynReadyToRun, which extracts the first
 * http(s) URL and starts PageFetch off the main thread. onPostExecute reads og:video, og:image and
 * a "caption" value out of the returned HTML, then calls mDialogAdvance, which filters the lists
 * and shows the dialog. When the fetch ends while the screen is stopped, active and mDialog defer
 * the dialog until onResume. A Facebook banner and an interstitial are also loaded.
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
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class instaapi extends AppCompatActivity {


    /**
     * counter is static, so it is shared by every instance; it starts at 5, and onPostExecute
     * increments it only when it differs from 5. active is true between onStart and onStop of
     * this screen. mDialog marks a result that arrived while it was stopped.
     */
    static int counter = 5;
    boolean active = false;
    boolean mDialog = false;
    public static ArrayList<Long> downloadid = new ArrayList<>();
    ProgressDialog prgDialog;

    private InterstitialAd interstitialAd;

    TextView example;
    String html = "";
    String desc = "";
    String url = "";
    EditText textField;
    Button paste;
    /**
     * These lists are cleared at the start of each request, filled in onPostExecute, and replaced
     * by filtered copies in mDialogAdvance. That means they only hold the latest page's results.
     */
    ArrayList<String> videolist = new ArrayList<>();
    ArrayList<String> imagelist = new ArrayList<>();
    ArrayList<String> m3u8list = new ArrayList<>();
    private AdView adView;

    /**
     * Both the paste and show buttons read and write this timestamp, so a click on either one
     * blocks the other for 2000 ms as well.
     */
    private long mLastClickTime = 0;
    Button btnshow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta);


        //fb ad
        adView = new AdView(this, "", AdSize.BANNER_HEIGHT_90);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        interstitialAd = new InterstitialAd(this, "");
        // onAdLoaded calls show at once, so the interstitial appears whenever loading finishes,
        // even while the user is typing or a fetch is running.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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
        Button howto = findViewById(R.id.howto);
        howto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instaapi.this, Ibguide1.class);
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
                // nextInt(2) yields 0 or 1, so the width branch runs on roughly half of the
                // launches.
                switch (new Random().nextInt(2)) {
                    case 1:
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;

                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            allinone.convertPixelsToDp(width, this);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {

        }
        example = findViewById(R.id.example);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.instagram.com/p/XXXXXXXX", Html.FROM_HTML_MODE_LEGACY));
        else
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.instagram.com/p/XXXXXXXX"));

        textField = findViewById(R.id.webobo);
        paste = findViewById(R.id.btndl);
        btnshow = findViewById(R.id.btnshow);
        prgDialog = new ProgressDialog(this);
        prgDialog.setCancelable(false);


        // Returning false lets the default keyboard handling of the editor action continue. Empty
        // text starts nothing.
        textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                if (!v.getText().toString().isEmpty()) {
                    url = webtools.builderURL(v.getText().toString());
                    prgDialog.setMessage("Loading...");
                    prgDialog.show();
                    asynReadyToRun();
                }

                return false;
            }
        });

        paste.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                // The clipboard text is normalised by builderURL and put in the field, because
                // asynReadyToRun reads its URL from the field, not from url.
                textField.setText(webtools.builderURL(allinone.pasteText(instaapi.this)));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();


            }
        });
        btnshow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mis-clicking prevention, using threshold of 2000 ms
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
        // The extra is removed after starting the fetch. onResume also looks for "sharedurl", and
        // it runs right after onCreate, so this stops a second fetch of the same link.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sec_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.go:
                // The "go" menu item opens the Instagram app by package name through runApp.
                allinone.runApp("com.instagram.android", getApplicationContext());
                return true;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                View view = instaapi.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * The parameters are URL, method and request body. The result is the response text, or "" when
     * the request or read fails. onPostExecute runs on the main thread and writes the activity's
     * shared fields.
     */
    private class PageFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            html = output;
            // Each pattern captures the content attribute of an og meta tag. desc comes from a
            // JSON-style "caption" key, or stays as getRegexBack returns it when none matches.
            videolist = allinone.getRegexBackArray(html, "property=\"og:video\" content=\"([^\"]+)\"");
            imagelist = allinone.getRegexBackArray(html, "property=\"og:image\" content=\"([^\"]+)\"");
            desc = allinone.getRegexBack(html, "\"caption\": \"([^\"]+)\"");
            if (active) {
                if (counter != 5) {
                    counter++;
                }

                mDialogAdvance();
            } else {
                // show the dialog once the activity is started again
                mDialog = true;
            }
        }

        @Override
        protected String doInBackground(String... params) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder response = new StringBuilder("");

            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The method is upper-cased, so the "get" passed by asynReadyToRun becomes "GET".
                urlConnection.setRequestMethod(params[1].toUpperCase());
                urlConnection.setReadTimeout(5500);
                urlConnection.setConnectTimeout(5500);
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setUseCaches(false);
                HttpURLConnection.setFollowRedirects(true);
                urlConnection.setInstanceFollowRedirects(true);
                boolean redirect = false;
                // getResponseCode sends the request, so every setting above must come before it. A
                // 301, 302 or 303 sets redirect. HttpURLConnection does not follow a redirect that
                // changes protocol, for example http to https, by itself.
                int status = urlConnection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }


                if (redirect) {
                    // get redirect url from "location" header field
                    String newUrl = urlConnection.getHeaderField("Location");
                    // Only one manual hop is made. The new connection's own status is not checked
                    // again before reading.
                    urlConnection.disconnect();

                    // open the new connnection again
                    urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                    urlConnection.setRequestMethod(params[1].toUpperCase());
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);

                }

                // A POST writes params[2] as bytes and joins response lines without separators. A
                // GET keeps a newline after each line.
                if (params[1].toLowerCase().equals("post")) {
                    try {

                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.writeBytes(params[2]);
                        wr.flush();
                        wr.close();

                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();

                    } catch (Exception e) {

                        // Returning "" means onPostExecute's patterns find nothing, so
                        // mDialogAdvance ends with the "No result" toast.
                        return "";

                    } finally {
                        urlConnection.disconnect();
                    }
                } else {
                    try {
                        // read the response
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                        String line;

                        while ((line = reader.readLine()) != null) {
                            response.append(line).append("\n");

                        }
                        reader.close();


                    } catch (Exception e) {

                        return "";

                    } finally {
                        urlConnection.disconnect();
                    }
                }
            } catch (IOException e) {
                // An IOException while connecting leaves response empty, so the method returns "",
                // the same as a read failure.
                e.printStackTrace();
            }

            return response.toString();

        }
    }


    /**
     * Clears the previous request's results so they cannot leak into the next dialog. The field's
     * current text is always what gets parsed, whatever url the caller set beforehand.
     */
    void asynReadyToRun() {
        videolist.clear();
        imagelist.clear();
        m3u8list.clear();
        desc = "";
        View view = instaapi.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        url = textField.getText().toString();

        if (allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)").isEmpty()) {
            // No link found in the input
            if (prgDialog != null && prgDialog.isShowing()) {

                prgDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
        } else {

            url = allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)");

            // The progress dialog stays open until mDialogAdvance dismisses it once the fetch
            // returns.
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
            // onCreate removes the extra after using it, so this starts a fetch only when
            // "sharedurl" is still on the current intent.
            if (getIntent().hasExtra("sharedurl")) {
                textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
                getIntent().removeExtra("sharedurl");

            }
        }catch (Exception e){
            e.getStackTrace();
        }
        // onStart sets active before onResume runs. A result that arrived while the screen was
        // stopped is therefore shown as soon as the user returns, and mDialog is reset so it is
        // shown once.
        if (active & mDialog) {
            mDialog = false;
            mDialogAdvance();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    void mDialogAdvance() {
        // Removing a list of null and "" drops every null or empty entry, not just the first one.
        imagelist.removeAll(Arrays.asList(null, ""));
        videolist.removeAll(Arrays.asList(null, ""));
        m3u8list.removeAll(Arrays.asList(null, ""));

        ArrayList<String> vimage = new ArrayList<String>();
        if (imagelist.size() > 0) {
            for (int v = 0; v < imagelist.size(); v++) {
                // Only entries that start with "http", in any letter case, are kept. Image URLs
                // also pass through xmlCharacterConverter, while video and m3u8 URLs are copied as
                // they are.
                if (imagelist.get(v).toLowerCase().startsWith("http")) {
                    vimage.add(allinone.xmlCharacterConverter(imagelist.get(v)));
                }

            }
        }

        // The fields are pointed at new lists, and those new lists are what go into the dialog's
        // arguments.
        imagelist = vimage;

        ArrayList<String> ivideo = new ArrayList<String>();
        for (int v = 0; v < videolist.size(); v++) {
            if (videolist.get(v).toLowerCase().startsWith("http")) {
                ivideo.add(videolist.get(v));
            }

        }

        videolist = ivideo;

        ArrayList<String> im3u8 = new ArrayList<String>();
        for (int v = 0; v < m3u8list.size(); v++) {
            if (m3u8list.get(v).toLowerCase().startsWith("http")) {
                im3u8.add(m3u8list.get(v));
            }

        }
        m3u8list = im3u8;

        if (prgDialog != null && prgDialog.isShowing())
            prgDialog.dismiss();

        /// show the download dialog only if there is a result
        if (videolist.size() > 0 || imagelist.size() > 0 || m3u8list.size() > 0) {
            FragmentManager fm = getSupportFragmentManager();
            newDownloadDialog info = new newDownloadDialog();
            Bundle args = new Bundle();
            args.putStringArrayList("imagelist", imagelist);
            args.putStringArrayList("videolist", videolist);
            args.putStringArrayList("m3u8list", m3u8list);
            // The caption is cut to its first 200 characters before going into the dialog
            // arguments.
            if (desc.length() > 200)
                desc = desc.substring(0, 200);
            args.putString("desc", desc);
            info.setArguments(args);
            // show can throw, for example IllegalStateException after the activity has saved its
            // state. The fallback commits an empty transaction allowing state loss, retries once,
            // and shows a toast if that also fails.
            try {
                info.show(fm, "fragment_info");
            } catch (Exception e) {
                try {
                    fm.beginTransaction()
                            .commitAllowingStateLoss();
                    info.show(fm, "fragment_info");
                } catch (Exception ex) {
                    Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();

                }


            }
        } else {

            Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // interstitialAd is always created in onCreate, so it can be destroyed here without a null
        // check.
        interstitialAd.destroy();
        super.onDestroy();
    }


}
