package com.seldavio.lockscreenios16.models;

/**
 * One entry of assets/quotes.json.
 */
public class DailyQuote {
    private String quote;

    public String getQuote() {
        return quote;
    }
}
