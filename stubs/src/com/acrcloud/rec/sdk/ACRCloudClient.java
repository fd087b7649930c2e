/*
 * Stand-in for the ACRCloud recognition SDK, which no registry serves: records a clip from the
 * microphone, posts it to http://<host>/v1/identify and hands the server's JSON to the listener on
 * the main thread.
 */
package com.acrcloud.rec.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ACRCloudClient {
    /** The clip: 16-bit little-endian mono PCM at this rate, as the server reads it. */
    private static final int RATE = 8000;
    private static final int CLIP_SAMPLES = RATE * 3;
    private static final String HTTP_ERROR = "{\"status\":{\"code\":3000,\"msg\":\"http error\"}}";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();
    private ACRCloudConfig config;
    /** The recognition under way; only the main thread reads and sets it. */
    private Thread worker;

    /** Whether the config can be used: it needs a listener, a context and a host. */
    public boolean initWithConfig(ACRCloudConfig config) {
        this.config = config;
        return config.acrcloudListener != null && config.context != null && config.host != null;
    }

    /** Nothing is recorded ahead: the clip is recorded when startRecognize is called. */
    public boolean startPreRecord(int recordTimeMs) {
        return true;
    }

    public boolean startRecognize() {
        if (worker != null) {
            return false;
        }
        worker = new Thread(this::recognize);
        worker.start();
        return true;
    }

    private void recognize() {
        final Thread self = Thread.currentThread();
        String result;
        try {
            byte[] clip = record();
            HttpUrl url = HttpUrl.get("http://" + config.host + "/v1/identify").newBuilder()
                    .addQueryParameter("access_key", config.accessKey).build();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(clip, MediaType.get("audio/pcm"))).build();
            try (Response response = httpClient.newCall(request).execute()) {
                result = response.isSuccessful() ? response.body().string() : HTTP_ERROR;
            }
        } catch (Exception e) {
            result = HTTP_ERROR;
        }
        final String answer = result;
        mainHandler.post(() -> {
            // A cancelled recognition reports nothing.
            if (worker == self) {
                worker = null;
                config.acrcloudListener.onResult(answer);
            }
        });
    }

    private byte[] record() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        ByteBuffer clip = ByteBuffer.allocate(CLIP_SAMPLES * 2).order(ByteOrder.LITTLE_ENDIAN);
        short[] chunk = new short[RATE / 10];
        try {
            recorder.startRecording();
            while (clip.hasRemaining() && !Thread.currentThread().isInterrupted()) {
                int n = recorder.read(chunk, 0, Math.min(chunk.length, clip.remaining() / 2));
                if (n <= 0) {
                    break;
                }
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    clip.putShort(chunk[i]);
                    sum += chunk[i] * chunk[i];
                }
                final double volume = Math.sqrt(sum / n) / Short.MAX_VALUE;
                mainHandler.post(() -> config.acrcloudListener.onVolumeChanged(volume));
            }
        } finally {
            recorder.release();
        }
        return Arrays.copyOf(clip.array(), clip.position());
    }

    /** Stops the recognition under way; it reports nothing. */
    public void cancel() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    /** Stops the recognition under way and its recorder. */
    public void release() {
        cancel();
    }
}
