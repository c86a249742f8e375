/*
 * Loads the quote list the first time get() is called and hands that same parsed list to every
 * later caller. No other code path reads the asset.
 */
package com.seldavio.lockscreenios16.helpers;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.models.DailyQuote;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The quotes of the quote widget, read once from assets/quotes.json.
 */
public class QuoteData {
    private static QuoteData instance;
    private final List<DailyQuote> quotes;

    private QuoteData() {
        // Try-with-resources closes the reader whether or not parsing succeeds. The anonymous
        // TypeToken subclass keeps the List<DailyQuote> element type, which Gson needs to build
        // DailyQuote objects.
        try (Reader reader = new InputStreamReader(App.get().getAssets().open("quotes.json"), StandardCharsets.UTF_8)) {
            quotes = new Gson().fromJson(reader, new TypeToken<List<DailyQuote>>() {
            }.getType());
        } catch (IOException e) {
            // A failed open or read becomes an unchecked exception. get() then throws and instance
            // stays null, so the next get() tries the asset again.
            throw new IllegalStateException("quotes.json is missing", e);
        }
    }

    public static QuoteData get() {
        if (instance == null) instance = new QuoteData();
        return instance;
    }

    public List<DailyQuote> getQuotes() {
        return quotes;
    }
}
