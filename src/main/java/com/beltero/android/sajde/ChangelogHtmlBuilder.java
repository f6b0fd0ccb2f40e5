package com.beltero.android.sajde;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * The changelog (res/xml/changelog.xml: release elements with a version attribute, holding change
 * elements) as HTML for ChangeLogActivity's web view: per release a heading with the localized
 * version and a list of its changes. Releases come in file order; maxReleases 0 means all of them.
 * A file that can't be read gives "", which closes the screen.
 */
public class ChangelogHtmlBuilder {
    private final Context context;

    public ChangelogHtmlBuilder(Context context) {
        this.context = context;
    }

    public String build(int xmlId, Resources resources, int maxReleases) {
        StringBuilder html = new StringBuilder();
        int releases = 0;
        boolean inList = false;
        try (XmlResourceParser parser = resources.getXml(xmlId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("release")) {
                    if (maxReleases > 0 && releases == maxReleases) break;
                    releases++;
                    html.append("<h3>").append(TextUtils.htmlEncode(String.format(
                            resources.getString(R.string.version), parser.getAttributeValue(null, "version"))))
                            .append("</h3><ul>");
                    inList = true;
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("change")) {
                    html.append("<li>").append(TextUtils.htmlEncode(parser.nextText().trim())).append("</li>");
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("release")) {
                    html.append("</ul>");
                    inList = false;
                }
            }
        } catch (Exception e) {
            return "";
        }
        if (inList) html.append("</ul>");
        return html.toString();
    }
}
