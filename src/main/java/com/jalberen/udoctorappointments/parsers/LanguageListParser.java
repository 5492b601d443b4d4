/*
 * Streams one JSON object with JsonReader into a LanguageListResponse. The default, current and
 * status strings are copied, and each entry of the languages array is added as the result of
 * parseLanguageItem. Any other key is skipped. An exception while reading is printed and
 * swallowed, and the partly filled response is still returned, so callers cannot tell a malformed
 * body from a complete one.
 */
package com.jalberen.udoctorappointments.parsers;

import android.util.JsonReader;

import com.jalberen.udoctorappointments.schemes.LanguageListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class is creating a language list object from a json stream
 */

public class LanguageListParser {
    public static LanguageListResponse parseItem(InputStream is){
        LanguageListResponse item = new LanguageListResponse();
        JsonReader reader = null;
        try {
            try {
                // The body is always decoded as UTF-8, whatever charset the server declares.
                reader = new JsonReader(new InputStreamReader(is, "UTF-8"));

                // To read an object
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if ("default".equals(name)) {
                        // nextString throws on a JSON null, object or array; the catch below then
                        // ends parsing with only the fields read so far.
                        item.setDefaultLanguage(reader.nextString());
                    }else if ("current".equals(name)) {
                        item.setCurrentLanguage(reader.nextString());
                    }else if ("status".equals(name)) {
                        item.setStatus(reader.nextString());
                    }else if ("languages".equals(name)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            item.addLanguage(parseLanguageItem(reader));
                        }
                        reader.endArray();
                    } else {
                        // skipValue consumes the whole value, including nested objects or arrays,
                        // so the reader stays positioned on the next name.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    // Closing the JsonReader also closes the wrapped stream. The IOException that
                    // close may throw is caught by the outer try.
                    reader.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return item;
    }

    private static String[] parseLanguageItem(JsonReader reader) throws IOException {
        // Index 0 holds the code and index 1 the name. A missing key leaves its slot null, so
        // {"code":"en"} gives ["en", null].
        String[] item = new String[2];
        // To read an object
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("code".equals(name)) {
                item[0] = reader.nextString();
            }else if ("name".equals(name)) {
                item[1] = reader.nextString();
            }else {
                reader.skipValue();
            }
        }

        reader.endObject();
        return item;
    }


}
