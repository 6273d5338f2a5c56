package com.synoza.awesomegallery.server;

import java.util.List;

/**
 * The ad configuration: a list of KEYWORD and VALUE pairs under "data".
 */
public class SplashResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String KEYWORD;
        private String VALUE;

        public String getKEYWORD() {
            return KEYWORD;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }
    }
}
