/*
 * Drives TextToSpeech over the sentences split from a text. Each sentence is queued with its array
 * index as the utterance id, so the progress callbacks can map back to index and detect the last
 * sentence. Every state change goes to one optional listener as playing or not playing.
 */
package com.norrenia.cms.business.details;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * 朗读正文（系统 TextToSpeech）。正文按句子排队朗读；系统没有暂停，暂停即停下并记住当前句，继续时从这一句读起
 */
public class ReadNewsWebHelper {
    private final Context context;
    private TextToSpeech tts;
    private int currentState; // 0 未朗读，1 正在朗读，2 已暂停
    private String[] sentences = new String[0];
    private int index; // 正在读的句子
    private OnPlayingStateChangeListener listener;

    public ReadNewsWebHelper(Context context) {
        this.context = context;
    }

    public void init(InitCallback callback) {
        tts = new TextToSpeech(context, status -> callback.onInit(status == TextToSpeech.SUCCESS));
        // 朗读的回调在TTS的线程上
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                // Tracks the sentence being spoken, so that a stop can later resume from it.
                index = Integer.parseInt(id);
            }

            @Override
            public void onDone(String id) {
                // Only the last sentence ends playback and rewinds to the start; for example, with
                // 5 sentences, finishing id 4 sets index to 0.
                if (Integer.parseInt(id) == sentences.length - 1) {
                    index = 0;
                    setState(0);
                }
            }

            @Override
            public void onError(String id) {
                setState(0);
            }
        });
    }

    public void setOnPlayingStateChangeListener(OnPlayingStateChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setNewsText(String text) {
        // The lookbehind splits after each terminator and keeps it: "A。B？C" gives "A。", "B？" and
        // "C".
        sentences = text.split("(?<=[。！？!?；;\n])");
        index = 0;
    }

    public void readNewsPage() {
        for (int i = index; i < sentences.length; i++) {
            // The first utterance flushes whatever is queued and the rest are appended; for
            // example, index 2 of 5 speaks sentences 2, 3 and 4.
            tts.speak(sentences[i], i == index ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, String.valueOf(i));
        }
        setState(1);
    }

    public void pauseVoice() {
        // stop() clears the queue; index keeps the last sentence that started, so resuming repeats
        // that sentence from its beginning.
        tts.stop();
        setState(2);
    }

    public void resumeVoice() {
        readNewsPage();
    }

    public void destroy() {
        tts.stop();
        tts.shutdown();
    }

    private void setState(int state) {
        currentState = state;
        if (listener != null) listener.onPlayingStateChange(state == 1);
    }

    public interface InitCallback {
        void onInit(boolean success);
    }

    public interface OnPlayingStateChangeListener {
        void onPlayingStateChange(boolean isPlaying);
    }
}
