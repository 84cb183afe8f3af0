/*
 * Builds a movies screen with an auto-advancing featured-movie pager, "in theaters" and "coming
 * soon" grids, and a sliding drawer that lists theaters. onCreateView binds the views, then fills
 * each section; each movie list is fetched by an async task on first use and kept in a field, so a
 * view rebuilt on the same fragment instance reuses it without a new fetch. The drawer rows come
 * from a local database query or from a theater feed, chosen by a boolean resource. The showtimes
 * action item either opens that theater's showtimes directly when only one theater is known, or
 * toggles the drawer, and Back closes an open drawer. A Timer started with the pager listeners is
 * cancelled in onDestroyView.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.adapter.MovieListAdapter;
import com.sollador.androidcommons.adapter.TheaterListAdapter;
import com.sollador.androidcommons.builder.ProgramsItemsBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.MovieItem;
import com.sollador.androidcommons.domain.TheaterItem;
import com.sollador.androidcommons.finder.ServiceURLFinder;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.util.QueryHelper;
import com.sollador.androidcommons.webservice.MovieAsyncTask;
import com.sollador.androidcommons.webservice.TheaterAsyncTask;
import com.sollador.androidcommons.widget.ExpandableHeightGridView;
import com.sollador.androidcommons.widget.FixedHeightSlidingDrawer;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class MovieListFragment extends BaseFragment {
    /**
     * Milliseconds between automatic pager advances, used as the fixed rate of viewPagerTimer.
     */
    private static final int SCROLL_DELAY = 10000;

    private ViewPager mPager;
    /**
     * Backing list handed to TheaterListAdapter by reference. loadDrawer clears and refills it,
     * and launchShowtimes and onOptionsItemSelected read it by index, so its order is the order
     * the list shows.
     */
    private final List<DisplayRow> theaterRows = new ArrayList<DisplayRow>();
    private TheaterListAdapter adapter;
    private ServiceURLFinder serviceURLFinder;
    private ViewGroup shadowView;
    private FixedHeightSlidingDrawer slidingDrawer;

    /**
     * Cached feed results: null means not fetched yet, so the load methods start a network task;
     * once set, a recreated view builds its adapters straight from these lists.
     */
    private List<MovieItem> inTheaterMovies;
    private List<MovieItem> comingSoonMovies;
    private List<MovieItem> featuredMovies;
    /**
     * Created in setFeaturedMovieListeners and cancelled and cleared in onDestroyView.
     */
    private Timer viewPagerTimer;

    private View optionLayout;
    private TextView actionBarTitle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, and the showtimes action
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action item works as a toggle: with the drawer open, selecting it only closes the
        // drawer.
        if (slidingDrawer.isOpened()) {
            hideDrawer();
        } else {
            try {
                // Shortcut for a single theater with a single id: it navigates straight to its
                // showtimes. For example, one row with nmpsid "42" opens ShowtimesFragment with
                // movieTheaterID "42". Zero rows, several rows or a comma in the id open the
                // drawer instead.
                if (theaterRows.size() == 1
                        && theaterRows.get(0).getExtras().getString("nmpsid") != null
                        && !theaterRows.get(0).getExtras().getString("nmpsid").contains(",")) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("movieTheaterID", theaterRows.get(0).getExtras()
                            .getString("nmpsid"));
                    final Fragment fragment = Fragment.instantiate(getActivity(),
                            ShowtimesFragment.class.getCanonicalName());
                    fragment.setArguments(bundle);
                    FragmentHelper.navigate(getFragmentManager(), fragment);
                } else {
                    showDrawer();
                }
            } catch (final Throwable t) {
                Logger.e("", "", t);
            }
        }
        // Every item reports as handled, because the method does not check the item id.
        return true;
    }

    private void showDrawer() {
        // The shadow starts fading in before the drawer slides. Passing false lets shadowView and
        // its ancestors intercept touches again while the drawer is open.
        animateShadow();
        shadowView.requestDisallowInterceptTouchEvent(false);
        slidingDrawer.animateOpen();
    }

    private void hideDrawer() {
        // Undoes showDrawer in the same order. Passing true blocks interception again, which is
        // the closed state set up in onCreateView.
        reverseAnimateShadow();
        shadowView.requestDisallowInterceptTouchEvent(true);
        slidingDrawer.animateClose();
    }

    @Override
    public boolean backPressed() {
        // Returning true tells the caller that this press was used to close the drawer. false
        // leaves Back handling to the caller.
        if (slidingDrawer.isOpened()) {
            hideDrawer();
            return true;
        }
        return false;
    }

    private void animateShadow() {
        // Fades from transparent to opaque over 200 ms. The view becomes VISIBLE at the start so
        // the fade can be seen at all.
        final AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(200);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                shadowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationEnd(final Animation animation) {}
        });
        shadowView.startAnimation(alphaAnim);
    }

    private void reverseAnimateShadow() {
        // Mirror of animateShadow. GONE is set only when the animation ends, so the fade-out plays
        // before the shadow disappears.
        final AlphaAnimation reverseAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
        reverseAlphaAnim.setDuration(200);
        reverseAlphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {}

            @Override
            public void onAnimationRepeat(final Animation animation) {}

            @Override
            public void onAnimationEnd(final Animation animation) {
                shadowView.setVisibility(View.GONE);
            }
        });
        shadowView.startAnimation(reverseAlphaAnim);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(R.string.movies);

        // Item id Menu.FIRST is not checked when the item is selected, so any options item takes
        // the showtimes path.
        final MenuItem showtimes = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.showtimes));
        showtimes.setIcon(R.drawable.btn_showtimes);
        MenuItemCompat.setShowAsAction(showtimes, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPause() {
        // The null checks make these visibility changes do nothing while optionLayout or
        // actionBarTitle is unset.
        if (optionLayout != null) {
            optionLayout.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (optionLayout != null) {
            optionLayout.setVisibility(View.VISIBLE);
        }
        if (actionBarTitle != null) {
            actionBarTitle.setText(R.string.movies);
        }
        ((MainActivity) getActivity()).showSlideMenuOverlay(MainActivity.OverlayType.SHOWTIMES);
        super.onResume();
    }

    public void onMovieSelected(final MovieItem movie) {
        // MovieDetailFragment receives the movie id under "movieID" and the image name under
        // "movieURL".
        final Bundle bundle = new Bundle();
        bundle.putString("movieID", movie.getId());
        bundle.putString("movieURL", movie.getImageName());
        final Fragment fragment = Fragment.instantiate(getActivity(),
                MovieDetailFragment.class.getCanonicalName());
        fragment.setArguments(bundle);
        FragmentHelper.navigate(getFragmentManager(), fragment);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The finder and adapter must exist before the load calls below, because loadDrawer
        // notifies adapter and every loader asks serviceURLFinder for its URL.
        final View rootView = inflater.inflate(R.layout.movie_list_layout, container, false);
        mPager = (ViewPager) rootView.findViewById(R.id.featuredMovies);
        shadowView = (ViewGroup) rootView.findViewById(R.id.shadow);
        // The drawer starts closed, so interception starts blocked, as hideDrawer also sets it.
        shadowView.requestDisallowInterceptTouchEvent(true);
        slidingDrawer = (FixedHeightSlidingDrawer) rootView.findViewById(R.id.sliding_drawer);
        serviceURLFinder = new ServiceURLFinder(getActivity());
        adapter = new TheaterListAdapter(getActivity(), theaterRows);
        final StickyListHeadersListView listView = (StickyListHeadersListView) rootView
                .findViewById(R.id.listing);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                launchShowtimes(position);
            }
        });
        loadFeaturedMovie();
        loadMoviesInTheaters(rootView);
        loadComingSoonMovies(rootView);
        loadDrawer();
        return rootView;
    }

    private void loadDrawer() {
        // Clearing first keeps a recreated view from appending a second copy of the rows to the
        // same field.
        theaterRows.clear();
        // Resource false means a synchronous local database query; true means an asynchronous
        // fetch from the theater feed.
        if (!getResources().getBoolean(R.bool.theatersViaFeed)) {
            try {
                final DatabaseHelper dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
                final String query = QueryHelper.resolveQueryResourceName(getActivity().getApplicationContext(), R.string.programItemsQuery);
                final List<DisplayRow> rows = dbHelper.query(query, ProgramsItemsBuilder.class.getCanonicalName(), QueryHelper.createArguments("movies"));
                String label = "";
                // Query rows arrive flat. A row whose module is named "title" opens a new group:
                // groupId counts these headers from 1, and label keeps the header text for the
                // rows after it. For example, [title North, A, title South, B] gives A extra "1"
                // and description "North", and B extra "2" and description "South". Rows before
                // the first header get "0" and "".
                int groupId = 0;
                for (final DisplayRow row : rows) {
                    if ("title".equals(row.getModule().getName())) {
                        groupId++;
                        label = row.getLabel();
                        continue;
                    }
                    final String nmpsId = row.getExtras().getString("nmpsid");
                    // A combined entry becomes one row per theater. For example, "7|Plaza,9|Rex"
                    // yields rows labelled Plaza (nmpsid 7) and Rex (nmpsid 9) that share the
                    // source, group and description. A piece with nothing after "|" throws at
                    // nmpsSplit[1]. The catch below logs it, and the rows added so far stay in the
                    // list without a notify call.
                    if (nmpsId != null && nmpsId.contains(",")) {
                        // Comma-separated entries of the form "id|label"
                        final String[] nmps = nmpsId.split(",");
                        for (final String nmpsid : nmps) {
                            final String[] nmpsSplit = nmpsid.split("\\|");
                            final DisplayRow displayRow = new DisplayRow();
                            displayRow.setSource(row.getSource());
                            displayRow.setLabel(nmpsSplit[1]);
                            displayRow.setExtra(String.valueOf(groupId));
                            displayRow.setRowDescription(label);
                            displayRow.getExtras().putString("nmpsid", nmpsSplit[0]);
                            theaterRows.add(displayRow);

                        }
                    } else if(nmpsId != null && !nmpsId.isEmpty()) {
                        row.setExtra(String.valueOf(groupId));
                        row.setRowDescription(label);
                        theaterRows.add(row);
                    }
                }
                // A single notify after the whole batch refreshes the list once.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Logger.e("", "", e);
            }
        } else {
            new TheaterAsyncTask(serviceURLFinder.getTheaterListURL(), "theater") {
                @Override
                public void populateView(final List<TheaterItem> theaterItems) {
                    // The reply can arrive after the fragment has left its activity, so the rows
                    // are then dropped. Feed rows all share group "1" with the description
                    // "Theaters".
                    if (getActivity() == null) {
                        return;
                    }
                    for (final TheaterItem theaterItem : theaterItems) {
                        final DisplayRow displayRow = new DisplayRow();
                        displayRow.setRowDescription("Theaters");
                        displayRow.setLabel(theaterItem.getTitle());
                        displayRow.setExtra("1");
                        displayRow.addExtra("nmpsid", theaterItem.getId());
                        theaterRows.add(displayRow);
                    }
                    adapter.notifyDataSetChanged();
                }
            }.execute();
        }
    }

    private void launchShowtimes(final int position) {
        final Bundle bundle = new Bundle();
        // Reads the id from theaterRows at the clicked position and passes it under the same
        // "movieTheaterID" key as the single-theater shortcut.
        bundle.putString("movieTheaterID", theaterRows.get(position).getExtras().getString("nmpsid"));
        final Fragment fragment = Fragment.instantiate(getActivity(),
                ShowtimesFragment.class.getCanonicalName());
        fragment.setArguments(bundle);
        FragmentHelper.navigate(getFragmentManager(), fragment);
    }

    private void loadComingSoonMovies(final View currentView) {
        final ExpandableHeightGridView comingSoonGridView = (ExpandableHeightGridView) currentView
                .findViewById(R.id.comingSoon);
        // The cached path only rebuilds the adapter. Image download tasks start only on the fetch
        // path below.
        if (comingSoonMovies != null) {
            comingSoonGridView.setAdapter(new MovieListAdapter(getActivity(), comingSoonMovies));
            comingSoonGridView.setExpanded(true);
        } else {
            new MovieAsyncTask(serviceURLFinder.getMovieComingSoonURL(), "movie") {
                @Override
                public void populateView(final List<MovieItem> comingSoonItems) {
                    // Guards a reply that arrives after detachment. The list is cached only when
                    // it is actually shown.
                    if (getActivity() == null) {
                        return;
                    }
                    comingSoonMovies = comingSoonItems;
                    comingSoonGridView.setExpanded(true);
                    final MovieListAdapter movieListAdapter = new MovieListAdapter(getActivity(),
                            comingSoonItems);
                    comingSoonGridView.setAdapter(movieListAdapter);
                    // One image task per movie, each handed the adapter it belongs to.
                    for (final MovieItem movieItem : comingSoonItems) {
                        new DownloadNetworkImageTask(movieItem, movieListAdapter, getActivity())
                                .execute();
                    }
                }
            }.execute();
        }
        // Set on both paths. The click reads comingSoonMovies when it happens, and before the
        // fetch completes the grid has no adapter, so there are no items to click.
        comingSoonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                onMovieSelected(comingSoonMovies.get(position));
            }
        });
    }

    private void loadMoviesInTheaters(final View currentView) {
        final ExpandableHeightGridView inTheatersGridView = (ExpandableHeightGridView) currentView
                .findViewById(R.id.inTheaters);
        // Same pattern as loadComingSoonMovies, for the in-theaters list and grid.
        if (inTheaterMovies != null) {
            inTheatersGridView.setExpanded(true);
            inTheatersGridView.setAdapter(new MovieListAdapter(getActivity(), inTheaterMovies));
        } else {
            new MovieAsyncTask(serviceURLFinder.getMovieInTheatersURL(), "movie") {
                @Override
                public void populateView(final List<MovieItem> inTheaterItems) {
                    if (getActivity() == null) {
                        return;
                    }
                    inTheaterMovies = inTheaterItems;
                    final MovieListAdapter movieListAdapter = new MovieListAdapter(getActivity(),
                            inTheaterItems);
                    inTheatersGridView.setExpanded(true);
                    inTheatersGridView.setAdapter(movieListAdapter);
                    for (final MovieItem movieItem : inTheaterItems) {
                        new DownloadNetworkImageTask(movieItem, movieListAdapter, getActivity())
                                .execute();
                    }
                }
            }.execute();
        }
        inTheatersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // Looks up the clicked movie in the cached field, which the fetch path sets before
                // it attaches the adapter.
                onMovieSelected(inTheaterMovies.get(position));
            }
        });
    }

    /**
     * Sets up the featured movie pager, loading the featured movies from the
     * feed when they are not cached yet.
     */
    private void loadFeaturedMovie() {
        // Clears leftover page views and stops the pager from saving its own state, so no restored
        // page state is applied over the new adapter.
        mPager.removeAllViews();
        mPager.setSaveEnabled(false);
        if (featuredMovies != null) {
            mPager.setAdapter(new FeaturedMovieViewPager(getChildFragmentManager(), featuredMovies));
            mPager.refreshDrawableState();
            // Because getItemPosition returns POSITION_NONE, this notify rebuilds every page from
            // the cached list.
            mPager.getAdapter().notifyDataSetChanged();
            setFeaturedMovieListeners();
            mPager.setCurrentItem(0);
        } else {
            new MovieAsyncTask(serviceURLFinder.getMovieFeaturedURL(), "movie") {
                @Override
                public void populateView(final List<MovieItem> featuredItems) {
                    // Also checks getView, because mPager belongs to the fragment's view and the
                    // view may already be destroyed.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    featuredMovies = featuredItems;
                    final FeaturedMovieViewPager pager = new FeaturedMovieViewPager(
                            getChildFragmentManager(), featuredItems);
                    mPager.setAdapter(pager);
                    for (final MovieItem movieItem : featuredItems) {

                        // One image task per featured movie, tied to this pager adapter.
                        new DownloadNetworkImageTaskForPageAdapter(movieItem, pager).execute();
                    }
                    // Listeners and the auto-scroll timer start only once pages exist, on both the
                    // cached path and the fetch path.
                    setFeaturedMovieListeners();
                }
            }.execute();
        }
    }

    private void setFeaturedMovieListeners() {
        // Returns false so the pager still handles the touch. It only asks its parent not to
        // intercept, so swipes stay with the pager.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                /* Disable parent view scroll when the viewpager is touched */
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        /* Adding page change listener to show the selected movie's details */
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Fills the title, to and from text views found in the activity, but only when all
                // three exist. from gets a trailing " - ", so "Mon" and "Fri" display as "Mon - "
                // and "Fri".
                if (getActivity().findViewById(R.id.title) != null
                        && getActivity().findViewById(R.id.to) != null
                        && getActivity().findViewById(R.id.from) != null) {
                    ((TextView) getActivity().findViewById(R.id.title))
                            .setText(featuredMovies.get(position).getTitle());
                    ((TextView) getActivity().findViewById(R.id.to)).setText(featuredMovies
                            .get(position).getTo());
                    ((TextView) getActivity().findViewById(R.id.from)).setText(featuredMovies
                            .get(position).getFrom()
                            + " - ");
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // Blocks parent interception again on every scroll step, including the timer's
                // animated moves.
                mPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        // Checks if the fragment is added to the activity
        if (isAdded() && getActivity() != null) {
            // The timer runs on its own thread, so each step is posted to the UI thread. The next
            // index wraps around: with 3 pages, page 2 goes to 0 (2+1 >= 3) and page 0 goes to 1.
            final TimerTask scrollTask = new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final int nextElement = mPager
                                    .getCurrentItem() + 1 >= mPager.getAdapter().getCount() ? 0 : mPager
                                    .getCurrentItem() + 1;
                            mPager.setCurrentItem(nextElement, true);
                        }
                    });
                }
            };
            viewPagerTimer = new Timer();
            // The first tick runs with no delay, then one runs every SCROLL_DELAY ms.
            viewPagerTimer.scheduleAtFixedRate(scrollTask, 0, SCROLL_DELAY);
        }
        mPager.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling ends the timer thread, so no further steps are posted for a view that no
        // longer exists. Setting null marks the timer as absent.
        if (viewPagerTimer != null) {
            viewPagerTimer.cancel();
            viewPagerTimer = null;
        }
    }

    /**
     * One featured page. The no-argument constructor lets the framework recreate the fragment, and
     * in that case movie is null, so only the arguments bundle (title, to, from, movieImageURL)
     * remains and no image is set.
     */
    public static class FeatureMoviePageFragment extends Fragment {
        private ImageView imageView;
        private MovieItem movie;

        public FeatureMoviePageFragment() {

        }

        @SuppressLint("ValidFragment")
        public FeatureMoviePageFragment(final MovieItem movieItem) {
            movie = movieItem;
            final Bundle bundle = new Bundle();
            bundle.putString("title", movie.getTitle());
            bundle.putString("to", movie.getTo());
            bundle.putString("from", movie.getFrom());
            bundle.putString("movieImageURL", movie.getImageName());
            setArguments(bundle);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            final View root = inflater.inflate(R.layout.featured_movie_view, container, false);
            imageView = (ImageView) root.findViewById(R.id.featuredMovieImage);
            // The bitmap is shown only if an image task has already stored one on the movie.
            if (movie != null && movie.getImage() != null) {
                imageView.setImageBitmap(movie.getImage());
            }
            return root;
        }
    }

    /**
     * Inner class, so it can reach the fragment. It holds the list it was given and builds a fresh
     * page fragment for each index requested.
     */
    public class FeaturedMovieViewPager extends FragmentStatePagerAdapter {
        private final List<MovieItem> movieItems;

        public FeaturedMovieViewPager(final FragmentManager fm, final List<MovieItem> items) {
            super(fm);
            movieItems = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return movieItems == null ? 0 : movieItems.size();
        }

        @Override
        public Fragment getItem(final int index) {
            return new FeatureMoviePageFragment(movieItems.get(index));
        }

        @Override
        public int getItemPosition(final Object object) {
            // Every page counts as changed on notifyDataSetChanged, so all pages are rebuilt from
            // movieItems.
            return POSITION_NONE; // Always reload the page regardless of
            // position
        }

    }
}
