// Stand-in for the realtime database (its server can't be had here): the tree is the JSON file
// that the system property "database.json" names, read each time the database is got; without
// it the tree is empty.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FirebaseDatabase {
    public final JSONObject tree;

    private FirebaseDatabase(JSONObject tree) {
        this.tree = tree;
    }

    /** The database. */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("database.json");
        try {
            // Builds a new instance from the file on every call, where the SDK returns one shared
            // instance.
            return new FirebaseDatabase(file == null ? new JSONObject() : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read the database file " + file, e);
        }
    }

    /** The reference to the root. */
    public DatabaseReference getReference() {
        return new DatabaseReference(tree);
    }
}
