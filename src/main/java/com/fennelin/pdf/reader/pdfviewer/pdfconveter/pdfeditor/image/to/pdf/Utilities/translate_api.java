/*
 * Translates text with one GET request to a translation endpoint and joins the translated pieces
 * from its JSON reply into one string.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class translate_api {

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    /**
     * result is the prefix of every translation and the fallback on failure; it starts empty.
     */
    String text, result = "", lang1, lang2;



    public translate_api() {

    }

    public translate_api(String text, String language1, String language2) {
        this.text = text;
        this.lang1 = language1;
        this.lang2 = language2;
    }

    public String translate(String Text_msg, String language1, String language2) {
        String translatedText = result;
        try {
            // The base address comes from the system property translate_api.url, defaulting to the
            // public Google translate endpoint. Only the text is URL-encoded; the language codes
            // are inserted as given.
            String url = System.getProperty("translate_api.url", "https://translate.googleapis.com/translate_a/single") + "?client=gtx&sl="
                    + language1 + "&tl=" + language2 + "&dt=t&q=" + URLEncoder.encode(Text_msg, "utf-8");
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                String responseStr = out.toString();
                out.close();
                // The first element of the reply is an array of segments, and the first item of
                // each segment is appended. For example, [[["Bonjour",…],[" monde",…]]] gives
                // "Bonjour monde".
                JSONArray jsonArray = new JSONArray(responseStr);
                jsonArray = jsonArray.getJSONArray(0);
                translatedText = result;
                for (int i = 0; i < jsonArray.length(); i++) {
                    translatedText = translatedText + jsonArray.getJSONArray(i).get(0).toString();
                }
            } else {
                translatedText = "";
            }
        } catch (Exception e) {
            translatedText = result;
            Log.e("translate_api", e.toString());
        }
        return translatedText;
    }
}
