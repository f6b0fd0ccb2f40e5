/*
 * Lets the user pick a city within one country, either during first-run setup or from the settings
 * screen, and saves the choice. onCreate resolves the country code from the launching intent, or
 * from the saved current city when opened through the settings:city data string, then reloadCities
 * starts an RxJava request through City.getCities whose results fill a SingleChoiceAdapter. The
 * search view and pull-to-refresh rerun the same loadCities path. Each new request disposes the
 * previous one through the shared disposable field, and searchQuery and useCache are read on every
 * request. A click stores the city, sends OneSignal tags and routes to Settings or MainActivity.
 */
package com.beltero.android.sajde;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.language.LanguageResolver;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.onesignal.OneSignal;
import com.beltero.android.sajde.adapters.SingleChoiceAdapter;
import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.CityBase;
import com.beltero.android.sajde.models.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SetupCitySettings extends AppCompatActivity implements SingleChoiceAdapter.ItemClickListener {

    /**
     * Preferences come from the application context, so they can be read as soon as the activity
     * object is constructed, before onCreate runs.
     */
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.appContext);
    SharedPreferences.Editor editor;

    RecyclerView recyclerView;
    SingleChoiceAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Subscription of the latest city request; cancelRequest disposes it before each new load and
     * in onDestroy, so at most one request can still update the list.
     */
    Disposable disposable;
    SearchView searchView;
    MenuItem searchItem;
    /**
     * Current search text, or null for no filter; it is passed to City.getCities on every load,
     * including pull-to-refresh and retry.
     */
    String searchQuery = null;
    /**
     * Holds the snackbar currently shown, so a new message can dismiss the old one instead of
     * stacking on top of it.
     */
    Snackbar snackbar;

    /**
     * openedFromSettings picks the targets for Up and for a city click. useCache is set false just
     * before the first load in onCreate and back to true after any successful result, so only that
     * first request passes false.
     */
    boolean openedFromSettings = false, firstLoad = true, useCache = true;

    /**
     * Country whose cities are listed; it stays null when neither the intent nor the saved city
     * supplies one, and reloadCities then shows a message instead of loading.
     */
    private String countryCode;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; add items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setup_menu, menu);

        // Get the SearchView and set the searchable configuration
        MenuItem.OnActionExpandListener searchListener = new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    searchQuery = null;
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    searchQuery = null;
                }
                return true;
            }
        };

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchItem.setOnActionExpandListener(searchListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only input counts as no filter; non-blank input is kept
                // untrimmed.
                searchQuery = query.trim().isEmpty() ? null : query;
                disposable = loadCities(true, false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke starts a load. Because loadCities disposes the previous
                // subscription and delays its own by 300 ms, typing faster than that disposes
                // earlier requests before they subscribe, so only the last query's request runs.
                searchQuery = newText.trim().isEmpty() ? null : newText;
                disposable = loadCities(true, false);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                Log.d("EXAMPLEAPP", "home=" + openedFromSettings);
                // From settings, Up reopens the country picker in settings mode so the country can
                // be changed; otherwise it navigates to the manifest-declared parent, and does
                // nothing if none is declared.
                if(openedFromSettings) {
                    Intent intent = new Intent(this, SetupCountrySettings.class);
                    intent.putExtra("settings:city", true);
                    startActivity(intent);
                } else if (upIntent != null) {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((App) getApplication()).analytics.trackScreen(this, "Setup City");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCities(false, true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<City> cities = new ArrayList<City>();
        // The adapter holds plain Objects, so the empty City list is copied into a new
        // ArrayList<Object>; loadCities later adds City entries straight into adapter.getItems().
        adapter = new SingleChoiceAdapter(this, recyclerView, R.layout.list_item_single_choice, new ArrayList<Object>(cities));
        recyclerView.setAdapter(adapter);

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The country picker passes its selection here under country_code.
            if (intent.hasExtra("country_code")) {
                countryCode = intent.getStringExtra("country_code");
                showCountryTitle(countryCode);
            }
            // Settings mode can be requested either by this boolean extra or, below, by the
            // intent's data string.
            if (intent.hasExtra("settings:city")) {
                if (intent.getBooleanExtra("settings:city", false)) {
                    openedFromSettings = true;
                }
            }
            if(intent.getDataString() != null && intent.getDataString().equals("settings:city")) {
                openedFromSettings = true;
                // With no country in the intent, the country of the saved current city is used; an
                // id of 0 or less means no city is saved, and countryCode stays null.
                if(countryCode == null && City.getCurrentCityId() > 0) {
                    CityBase cityBase = CityBase.getCityBaseById(City.getCurrentCityId());
                    if(cityBase != null && cityBase.getCountryBase() != null) {
                        countryCode = cityBase.getCountryBase().getCode();
                    } else {
                        // country of the current city was not found
                        finish();
                        // The activity is finished and the country picker opened in settings mode;
                        // onCreate still runs to the end and calls reloadCities with the null
                        // countryCode.
                        intent = new Intent(this, SetupCountrySettings.class);
                        intent.putExtra("settings:city", true);
                        startActivity(intent);
                    }
                }
                showCountryTitle(countryCode);
            }
        } else {
            // Without an intent only the generic city prompt is set as the title.
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.citySummary));
            }
        }
        useCache = false;
        // forceRefresh is true in first-run setup and false from settings; firstLoad true shows
        // the null placeholder entry while waiting.
        reloadCities(true, (openedFromSettings) ? false : true);
    }

    /**
     * Shows the country's localized title with the city prompt as subtitle. It falls back to the
     * city prompt alone when the code is null or no Country matches it in the current language.
     */
    private void showCountryTitle(String code) {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (code != null) {
            if (actionBar != null) {
                Country country = Country.getCountryByCountryBaseCode(code, LanguageResolver.getCurrentLanguageId(), false);
                if (country != null) {
                    actionBar.setTitle(country.getTitle());
                    actionBar.setSubtitle(getString(R.string.citySummary));
                } else {
                    actionBar.setTitle(getString(R.string.citySummary));
                }
            }
        } else {
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.citySummary));
            }
        }
    }

    /**
     * Empties the list and adds one null entry, which is the only item until results arrive; the
     * pull-to-refresh spinner is stopped at the same time.
     */
    protected void showLoadingItem() {
        clearList();
        swipeRefresh.setRefreshing(false);
        adapter.getItems().add(null);
        adapter.notifyItemInserted(adapter.getItems().size() - 1);
    }

    /**
     * Starts a city request and returns its Disposable, which callers store in disposable.
     * firstLoad chooses between adding the null entry and just clearing the list, as swipe refresh
     * does while its own spinner shows. The previous request is disposed before the new one is
     * built.
     */
    protected Disposable loadCities(final boolean firstLoad,
                                       final boolean forceRefresh) {
        if (firstLoad) {
            showLoadingItem();
        } else {
            clearList();
        }
        cancelRequest();

        // Handlers run on the main thread because they touch views. Subscription waits 300 ms,
        // which gives a newer call time to dispose this one before it starts.
        return City.getCities(countryCode, LanguageResolver.getCurrentLanguageId(), forceRefresh, searchQuery, useCache)
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<List<City>>() {
                    @Override
                    public void accept(List<City> cities) throws Exception {

                        // Any successful response, even an empty one, turns caching on for later
                        // loads.
                        useCache = true;
                        swipeRefresh.setRefreshing(false);
                        // Clearing again removes the null placeholder before the results are
                        // added.
                        clearList();

                        if(snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }

                        // A null or empty list leaves the view empty; otherwise all items are
                        // added first and the adapter is notified once.
                        if (cities != null && cities.size() > 0) {
                            if (openedFromSettings && City.getCurrentCity() != null) {
                                City.getCurrentCity();
                            }
                            for (City city : cities) {
                                adapter.getItems().add(city);
                            }

                            adapter.notifyDataSetChanged();
                        }

                        // Only an empty result while offline gets a message; an empty result while
                        // online shows an empty list.
                        if (!AppUtils.isNetworkConnected() && (cities == null || cities.size() == 0)) {
                            snackbar = Snackbar.make(findViewById(R.id.setup_rl), getString(R.string.noConnection), Snackbar.LENGTH_INDEFINITE);
                            snackbar.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        clearList();

                        if(snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }

                        snackbar = Snackbar.make(findViewById(R.id.setup_rl), getString(
                                (!AppUtils.isNetworkConnected()) ? R.string.noConnection : R.string.connection_error
                        ), Snackbar.LENGTH_INDEFINITE);
                        // Retry is offered only while connected, and it repeats the load with the
                        // placeholder and the same forceRefresh value as the failed call.
                        if (AppUtils.isNetworkConnected()) {
                            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadCities(true, forceRefresh);
                                }
                            });
                        }
                        snackbar.show();
                    }
                });
    }

    /**
     * Entry point for onCreate, pull-to-refresh and retry. Without a country code nothing is
     * requested and a message is shown instead. The search listeners call loadCities directly and
     * skip this check.
     */
    protected void reloadCities(boolean firstLoad, boolean forceRefresh) {
        if (countryCode != null) {
            disposable = loadCities(firstLoad, forceRefresh);
        } else {
            showCountryNotSelected();
        }
    }

    private void showCountryNotSelected() {
        if(snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = Snackbar.make(findViewById(R.id.setup_rl), "Country not selected", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a late response from touching the views of a destroyed activity.
        cancelRequest();
    }

    /**
     * Does nothing when no request was made or the last one already finished or was disposed.
     */
    protected void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected void clearList() {
        // The size is read before removal so notifyItemRangeRemoved reports the old count; for
        // example, 12 items give a removed range starting at 0 with count 12.
        int size = adapter.getItems().size();
        adapter.getItems().removeAll(adapter.getItems());
        adapter.notifyItemRangeRemoved(0, size);
        adapter.reset();
        layoutManager.removeAllViews();
    }

    @Override
    public void onItemClick(List<?> items, int position) {
        City city = (City) items.get(position);
        // Only the city id from its CityBase is stored and sent; the City object itself is not
        // kept.
        int cityId = city.getCityBase().getCityId();

        editor = preferences.edit();
        editor.putInt("cityId", cityId);
        // The sent flag is set first and cleared in the catch if building the tags or
        // OneSignal.sendTags throws. Both values are written by one synchronous commit before
        // navigating away.
        editor.putBoolean(getString(R.string.sentToOneSignalVar), true);
        try {
            JSONObject tags = new JSONObject();
            tags.put("countryCode", countryCode);
            tags.put("cityId", cityId);
            tags.put("language", LanguageResolver.getCurrentLanguageId());
            OneSignal.sendTags(tags);
        } catch (Throwable t) {
            editor.putBoolean(getString(R.string.sentToOneSignalVar), false);
        }
        editor.commit();

        Bundle event = new Bundle();
        event.putString("category", "Settings");
        event.putString("label", String.valueOf(cityId));
        ((App) getApplication()).analytics.logEvent("City selected", event);

        Intent intent;
        // From settings, CLEAR_TOP with SINGLE_TOP returns to an existing Settings instance on the
        // back stack, removing the setup screens above it, or starts a new one. In first-run
        // setup, NEW_TASK with CLEAR_TASK makes MainActivity the only activity of a fresh task, so
        // Back cannot return to setup.
        if (openedFromSettings) {
            intent = new Intent(this, Settings.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
