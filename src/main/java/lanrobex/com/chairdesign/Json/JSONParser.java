/*
 * Fetches a URL over HttpURLConnection and parses the whole response body as one JSON object. The
 * body is decoded as UTF-8 and read line by line into a buffer. The finally block disconnects the
 * connection whether or not parsing succeeds. A network failure, an HTTP error status or malformed
 * JSON is logged and returns null, so callers must check for null.
 */
package lanrobex.com.chairdesign.Json;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    // the parsed body of the address, or null when it can't be fetched or isn't JSON
    public JSONObject getJSONFromUrl(String url) {
        try {
            // This is a blocking network call, so it has to run off the Android main thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder body = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so a newline is put back to keep the text as
                    // sent.
                    body.append(line).append('\n');
                }
                reader.close();
                return new JSONObject(body.toString());
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "Error reading " + url + ": " + e);
            return null;
        }
    }
}
