/*
 * Reads one JSON object from a stream into a PageListResponse. It takes the status, title and
 * content strings and skips any other key. Exceptions while parsing are printed and swallowed, and
 * the partly filled object is still returned. Closing sits in an outer try because close can throw
 * IOException.
 */
package com.jalberen.udoctorappointments.parsers;

import android.util.JsonReader;

import com.jalberen.udoctorappointments.schemes.PageListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PageListParser {
    public static PageListResponse parseItem(InputStream is){
        PageListResponse item = new PageListResponse();
        JsonReader reader = null;
        try {
            try {
                reader = new JsonReader(new InputStreamReader(is, "UTF-8"));

                // To read an object
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if ("status".equals(name)) {
                        item.setStatus(reader.nextString());
                    }else if ("title".equals(name)) {
                        item.setTitle(reader.nextString());
                    }else if ("content".equals(name)) {
                        // A null or non-string content value throws here, so any keys after it are
                        // never read.
                        item.setContent(reader.nextString());
                    } else {
                        // Nested objects or arrays under unknown keys are skipped whole.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return item;
    }

}
