package com.rendavel.classroom.faceunity.ar;

import android.media.MediaPlayer;

   /**
    * Once prepared, playback loops and progress reporting begins after 50 ms.
    */
   class ARStickerAdapter$3 implements MediaPlayer.OnPreparedListener {


        ARStickerAdapter adapter;

        @Override
        public void onPrepared(MediaPlayer mp) {
            adapter.mediaPlayer.setLooping(true);
            adapter.mediaPlayer.start();
            adapter.handler.postDelayed(adapter.progressRunnable, 50);
        }

    }
