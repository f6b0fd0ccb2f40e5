/*
 * Preference row that shows the app version, buttons that open the app's social pages, and a
 * privacy link, each opened in an external viewer. The constructors store the context and set a
 * custom widget layout. onCreateView stacks that widget below the usual title and summary, and
 * onBindView looks up the widget's views on every bind and wires their clicks.
 */
package com.beltero.android.sajde;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SocialPreference extends Preference {
    TextView madeInKzView, versionView, privacyView;
    Button facebookButton, instagramButton;
    /**
     * Used by the click listeners to start the view intents.
     */
    Context context;

    public SocialPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inject the context for use later...
        this.context = context;
        initWidgetLayout(context, attrs);
    }

    public SocialPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inject the context for use later...
        this.context = context;
        initWidgetLayout(context, attrs);
    }

    /**
     * The widget layout is set in both constructors, before any view is created.
     */
    private void initWidgetLayout(Context context, AttributeSet attrs) {
        // use a custom widget layout for this preference
        setWidgetLayoutResource(R.layout.social_preference);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The standard preference root is cast to LinearLayout, and switching it to vertical
        // places the widget under the title and summary instead of beside them; a root of any
        // other type would throw ClassCastException.
        ViewGroup layout = (ViewGroup) super.onCreateView(parent);
        LinearLayout layoutRoot = (LinearLayout) layout;
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        madeInKzView = (TextView) view.findViewById(R.id.madeInKz);
        versionView = (TextView) view.findViewById(R.id.appVersion);
        privacyView = (TextView) view.findViewById(R.id.privacy);
        facebookButton = (Button) view.findViewById(R.id.btn_facebook);
        instagramButton = (Button) view.findViewById(R.id.btn_instagram);
        // Each link opens through ACTION_VIEW. Any exception, for example when no app can handle
        // the intent, is caught and ignored, so the click then does nothing.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp/")));
                } catch (Exception e) { }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp/")));
                } catch (Exception e) { }
            }
        });
        // The app version name is formatted into the sajdeVersion string resource.
        versionView.setText(String.format(view.getContext().getResources().getString(R.string.sajdeVersion), AppUtils.getAppVersionName(context)));
        // The privacy view may be missing from the layout, so a click handler is attached only
        // when the view is found.
        if (privacyView != null) {
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The page path includes the current language id.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://exampleapp.example/" + app.language.LanguageResolver.getCurrentLanguageId() + "/privacy?utm_source=exampleapp&utm_medium=android")));
                    } catch (Exception e) { }
                }
            });
        }
    }
}
