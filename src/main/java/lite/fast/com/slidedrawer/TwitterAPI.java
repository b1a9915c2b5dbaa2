/*
 * Looks up a tweet by its numeric id through twitter4j using application-only OAuth2, and collects
 * the tweet's text, its media https URLs and its mp4 video variant URLs into a MediaObjects. The
 * lists and mediaentities are instance fields, so a second twitter() call on the same instance
 * appends to the same lists and returns a list with two entries that share them. getTweetId pulls
 * the numeric id out of a twitter.com status address.
 */
package lite.fast.com.slidedrawer;

import Utils.regex;

import android.os.StrictMode;

import java.util.ArrayList;

import twitter4j.ExtendedMediaEntity;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuth2Token;
import twitter4j.conf.ConfigurationBuilder;

class TwitterAPI {
    private OAuth2Token token;
    private Twitter twitter;
    private ArrayList<String> videolist = new ArrayList<String>();
    private ArrayList<String> imagelist = new ArrayList<String>();
    private String text;
    private ArrayList<MediaObjects> mediaentities = new ArrayList<MediaObjects>();

    ArrayList<MediaObjects> twitter(String tweetID) {
        String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
        String CONSUMER_KEY_SECRET = "YOUR_CONSUMER_SECRET";

        // permitAll lets this method perform network I/O on whatever thread calls it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ConfigurationBuilder tokenConfig = new ConfigurationBuilder();
        tokenConfig.setOAuthConsumerKey(CONSUMER_KEY)
                .setOAuthConsumerSecret(CONSUMER_KEY_SECRET)
                .setApplicationOnlyAuthEnabled(true);
        // A bearer token is requested first. If that fails, token stays null and the else branch
        // below is used.
        try {
            token = new TwitterFactory(tokenConfig.build()).getInstance().getOAuth2Token();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        // With a token, the client is configured with its access token and token type, so status
        // calls can use that token directly.
        if (token != null) {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(CONSUMER_KEY)
                    .setOAuthConsumerSecret(CONSUMER_KEY_SECRET)
                    .setOAuth2AccessToken(token.getAccessToken())
                    .setOAuth2TokenType(token.getTokenType())
                    .setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(cb.build()).getInstance();
        } else {
            // Without a token, a plain application-only client is built and asked for a token
            // again. Any failure is only printed, and a showStatus failure that follows is caught
            // below.
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(CONSUMER_KEY)
                    .setOAuthConsumerSecret(CONSUMER_KEY_SECRET)
                    .setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(cb.build()).getInstance();
            try {
                try {
                    twitter.getOAuth2Token();
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
        }

        try {
            // An empty or non-numeric id makes Long.parseLong throw NumberFormatException, which
            // this TwitterException catch does not handle, so it propagates to the caller.
            Status status = twitter.showStatus(Long.parseLong(tweetID));
            if (status != null) {
                if (status.getText() != null) {
                    text = status.getText();
                }
                // Every media entity contributes its https URL as an image. Its video variants are
                // kept only when the content type contains "mp4", so "video/mp4" is kept and
                // "application/x-mpegURL" is skipped.
                for (ExtendedMediaEntity media : status.getExtendedMediaEntities()) {
                    if (media.getMediaURLHttps() != null) {
                        imagelist.add(media.getMediaURLHttps());
                    }

                    for (ExtendedMediaEntity.Variant variant : media.getVideoVariants()) {
                        if (variant.getContentType().toLowerCase().contains("mp4")) {
                            videolist.add(variant.getUrl());
                        }
                    }

                }
            }
        } catch (TwitterException e) {

        }
        // After a failed lookup this still adds an entry, holding empty lists and a text that is
        // null unless an earlier call set it.
        mediaentities.add(new MediaObjects(imagelist, videolist, text));
        return mediaentities;
    }

    static String getTweetId(String webAdress) {
        String tweetId = "";
        if (webAdress.contains("twitter.com")) {
            tweetId = regex.getBack(webAdress, "status\\/(\\d+)");
        } else {
            tweetId = "";
        }
        return tweetId;
    }
}
