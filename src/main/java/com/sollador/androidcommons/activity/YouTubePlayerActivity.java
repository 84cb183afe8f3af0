/*
 * Plays one YouTube video and shows its title, description and date. onCreate copies the intent
 * extras, stored under VideoDetailsFragment's keys, into a VideoDTO, then fills the text views
 * from it. It also asks the player view to initialize with the API key from resources. Once
 * initialization succeeds, the video id is taken from the stored URL and cued; a failure is only
 * logged.
 */
package com.sollador.androidcommons.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dto.VideoDTO;
import com.sollador.androidcommons.fragment.VideoDetailsFragment;
import com.sollador.androidcommons.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Youtube player.
 */
@SuppressLint("MissingRegistered,Registered")
public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Filled once in onCreate from the intent extras and read later by setData and
     * onInitializationSuccess.
     */
    private final VideoDTO video = new VideoDTO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_player);

        YouTubePlayerView youtubeView =  findViewById(R.id.youtube_view);
        // Initialization reports back through this activity's two listener methods, where the
        // video is cued or the failure logged.
        youtubeView.initialize(getString(R.string.youtubeAPIKey), this);

        Bundle bundle = getIntent().getExtras();

        video.setDate(bundle.getString(VideoDetailsFragment.DATE_KEY));
        video.setTitle(bundle.getString(VideoDetailsFragment.TITLE_KEY));
        video.setImage(bundle.getString(VideoDetailsFragment.IMAGE_KEY));
        video.setUrl(bundle.getString(VideoDetailsFragment.URL_KEY));
        video.setDescription(bundle.getString(VideoDetailsFragment.DESCRIPTION_KEY));

        // The details are shown from the extras straight away, independent of whether the player
        // initializes.
        setData();
    }

    /**
     * Log the failure to initialize the player.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The initialization result is wrapped in an exception so the logger records its
        // description.
        Logger.e("YouTube", "YouTube initialization failure. ", new Exception(result.toString()));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {
        String url = video.getUrl();
        String id = null;
        try {
            // The video id is the last segment of the URL path.
            URL videoUrl = new URL(url);
            // The id is the text after the last slash. For example, the path "/embed/abc" splits
            // into "", "embed" and "abc", giving "abc".
            String[] path = videoUrl.getPath().split("/");
            id = path[path.length - 1];
        } catch (MalformedURLException e) {
            // For a malformed URL, id stays null and is still passed to cueVideo.
            Logger.e("", "Invalid URL for YouTube", e);
        }
        youTubePlayer.cueVideo(id);
    }

    /**
     * Display the videos details. title, descriptions, date.
     */
    private void setData() {
        TextView videoTitle = findViewById(R.id.videoTitle);
        videoTitle.setText(video.getTitle());

        TextView videoDescription = findViewById(R.id.videoDescription);
        videoDescription.setText(video.getDescription());

        TextView videoDate = findViewById(R.id.videoDate);
        // A "Date: " prefix is added to the stored date text.
        videoDate.setText("Date: " + video.getDate());
    }

}
