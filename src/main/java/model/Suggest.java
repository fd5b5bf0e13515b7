package model;

import java.util.ArrayList;
import java.util.List;

public final class Suggest {
    public static List<String> parse(String body) {
        return new ArrayList<>();
    }
}
