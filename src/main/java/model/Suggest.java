/*
 * Turns a suggestion reply into the plain list of its names.
 */
package model;

import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;

// A site's suggestion answer: {"list":[{"name"}]}.
public final class Suggest {
    public List<Suggest> list;
    public String name;

    public static List<String> parse(String body) {
        List<String> names = new ArrayList<>();
        // A reply without "list" makes this loop throw NullPointerException, while an empty list
        // gives an empty result.
        for (Suggest item : App.instance.gson.fromJson(body, Suggest.class).list) names.add(item.name);
        return names;
    }
}
