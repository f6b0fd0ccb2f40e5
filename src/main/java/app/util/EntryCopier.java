package app.util;

import app.json.d_2;
import app.json.i_2;
import app.json.k_2;
import app.json.l_2;

public class EntryCopier
{
    // Replaces the value stored under the name with one parsed again from its converted text.
    public static void copyEntry(d_2 gson, k_2 jsonObject, String name)
    {
        i_2 newEntry = jsonObject.v(name);

        if (newEntry != null)
        {
            jsonObject.s(name, new l_2().a(gson.s(newEntry.toString())));
        }
    }
}
