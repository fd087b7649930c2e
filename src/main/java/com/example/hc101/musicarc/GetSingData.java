package com.example.hc101.musicarc;

import java.util.List;

/**
 * The "data" of a lyric search answer: one Info per song found.
 */
public class GetSingData {
    public List<Info> info;

    public static class Info {
        private String filename;
        private String singername;
        private String lyric;

        public String getFilename() {
            return filename;
        }

        public String getSingername() {
            return singername;
        }

        public String getLyric() {
            return lyric;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }
    }
}
