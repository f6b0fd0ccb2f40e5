package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class EntryCopier
{
    // Replaces the value stored under the name with one parsed again from its converted text.
    public static void copyEntry(Gson gson, JsonObject jsonObject, String name)
    {
        JsonElement newEntry = jsonObject.get(name);

        if (newEntry != null)
        {
            jsonObject.add(name, new JsonParser().parse(gson.toJson(newEntry.toString())));
        }
    }
}
