package com.beltero.android.sajde;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.e.r;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.beltero.android.sajde.adapters.SingleChoiceAdapter;
import com.beltero.android.sajde.models.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Country picker. Choosing a country opens SetupCitySettings with that country's code and passes
 * the settings flag on.
 */
public class SetupCountrySettings extends android.support.v7.app.e implements SingleChoiceAdapter.ItemClickListener {

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());

    RecyclerView recyclerView;
    SingleChoiceAdapter adapter;
    RecyclerView.h layoutManager;
    SwipeRefreshLayout swipeRefresh;
    io.reactivex.b.b disposable;
    SearchView searchView;
    MenuItem searchItem;
    String searchQuery = null;
    Snackbar snackbar;

    /**
     * useCache is false only for the request made in onCreate. The first successful result turns
     * it on for later searches and refreshes.
     */
    boolean openedFromSettings = false, initialLoad = true, useCache = true;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; add items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setup_menu, menu);

        // Get the SearchView and set the searchable configuration
        r.e searchListener = new r.e() {
            @Override
            public boolean b(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    searchQuery = null;
                }
                return true;
            }

            @Override
            public boolean a(MenuItem item) {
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

        r.a(searchItem, searchListener);

        searchView.setOnQueryTextListener(new SearchView.c() {
            @Override
            public boolean a(String query) {
                // Blank or whitespace-only text means no filter (null). Each change reloads, and
                // loadCountries cancels the request still in flight.
                searchQuery = query.trim().isEmpty() ? null : query;
                disposable = loadCountries(true, false);
                return true;
            }

            @Override
            public boolean b(String newText) {
                searchQuery = newText.trim().isEmpty() ? null : newText;
                disposable = loadCountries(true, false);
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.onScreenStart("Setup Country");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.onScreenStop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);

        Intent intent = getIntent();
        if (intent != null) {
            // This flag is set by the city screen's Up action and by SettingsCitySettings callers
            // that start in settings mode.
            if (intent.hasExtra("settings:city")) {
                if (intent.getBooleanExtra("settings:city", false)) {
                    openedFromSettings = true;
                }
            }
        }

        final android.support.v7.app.a actionBar = f();
        if (actionBar != null) {
            actionBar.a(getString(R.string.countrySummary));
            actionBar.a(!openedFromSettings);
            actionBar.b(!openedFromSettings);
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b() {
            @Override
            public void a() {
                reloadCountries(false, true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<Country> countries = new ArrayList<Country>();
        adapter = new SingleChoiceAdapter(this, recyclerView, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(countries));
        recyclerView.setAdapter(adapter);
        useCache = false;
        // The first load skips the cache and forces a refresh only in the setup flow: from
        // settings this is (true, false), otherwise (true, true).
        reloadCountries(true, (openedFromSettings) ? false : true);
    }

    protected void showLoadingItem() {
        clearList();
        swipeRefresh.setRefreshing(false);
        // A single null entry fills the list while loading; clearList in either callback removes
        // it.
        adapter.getItems().add(null);
        adapter.notifyItemInserted(adapter.getItems().size() - 1);
    }

    protected io.reactivex.b.b loadCountries(final boolean firstLoad,
                final boolean forceRefresh) {
        if (firstLoad) {
            showLoadingItem();
        } else {
            clearList();
        }
        // Disposing the earlier request keeps a slow, older result from replacing the list for a
        // newer query.
        cancelRequest();

        return Country.getCountries(LanguageHelper.getCurrentLanguage(),
                forceRefresh, searchQuery, useCache)
                .a(io.reactivex.a.b.a.a())
                .a(300, TimeUnit.MILLISECONDS)
                .a(new io.reactivex.c.d<List<Country>>() {
                    @Override
                    public void a(List<Country> countries) throws Exception {
                        // A failure leaves useCache as it was, so a retry after a failed first
                        // load still bypasses the cache.
                        useCache = true;
                        swipeRefresh.setRefreshing(false);
                        clearList();

                        if(snackbar != null && snackbar.e()) {
                            snackbar.d();
                        }

                        if (countries != null && countries.size() > 0) {
                            for (Country country : countries) {
                                adapter.getItems().add(country);
                            }

                            adapter.notifyDataSetChanged();
                        }

                        // An empty result only produces a message when offline.
                        if (!AppUtils.isOnline() && (countries == null || countries.size() == 0)) {
                            snackbar = Snackbar.a(findViewById(R.id.setup_rl), getString(R.string.noConnection), -2);
                            snackbar.c();
                        }
                    }
                }, new io.reactivex.c.d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        clearList();

                        if(snackbar != null && snackbar.e()) {
                            snackbar.d();
                        }

                        // The retry, offered only when online, reuses the failed call's
                        // forceRefresh.
                        snackbar = Snackbar.a(findViewById(R.id.setup_rl), getString(
                                (!AppUtils.isOnline()) ? R.string.noConnection : R.string.connection_error
                        ), -2);
                        if (AppUtils.isOnline()) {
                            snackbar.a(R.string.retry, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadCountries(true, forceRefresh);
                                }
                            });
                        }
                        snackbar.c();
                    }
                });
    }

    protected void reloadCountries(boolean firstLoad, boolean forceRefresh) {
        // Unlike the city screen, there is no precondition here; a request is always made.
        disposable = loadCountries(firstLoad, forceRefresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }

    protected void cancelRequest() {
        if (disposable != null && !disposable.b()) {
            disposable.a();
        }
    }

    protected void clearList() {
        // The count is taken before emptying so notifyItemRangeRemoved covers all old rows.
        int size = adapter.getItems().size();
        adapter.getItems().removeAll(adapter.getItems());
        adapter.notifyItemRangeRemoved(0, size);
        adapter.reset();
        layoutManager.removeAllViews();
    }

    @Override
    public void onItemClick(List<?> items, int position) {
        Country country = (Country) items.get(position);

        Intent intent = new Intent(this, SetupCitySettings.class);
        intent.putExtra("country_code", country.getCountryBase().getCode());
        // The extra is added only in settings mode, so the city screen's hasExtra check stays
        // false in the setup flow.
        if (openedFromSettings) {
            intent.putExtra("settings:city", true);
        }
        startActivity(intent);
    }

}
