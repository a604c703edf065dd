/*
 * Plays the video at the "url" extra: onCreate anchors a MediaController to the VideoView for
 * playback controls, sets the parsed URI and starts playback.
 */
package com.pritetix.android.rashiratanbhagya;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the product video whose URL arrives in "url".
 */
public class Video_View extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        getSupportActionBar().setTitle("Video");
        videoView = findViewById(R.id.product_video);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Calling start before the video is prepared is allowed; VideoView records the request and
        // begins playing once preparation finishes.
        videoView.start();
    }
}
