/*
 * Shows the details of one program or location read from a local database: the details, phone
 * numbers, websites and downloads are queried in onCreateView using the "args" string array from
 * the fragment arguments, and buildViewFromDetails then fills the layout from them. The layout
 * holds an auto-advancing image slideshow with a count indicator, an address block, an HTML
 * description in a WebView, and up to three primary action buttons, with any overflow moved into a
 * "More" menu. Every button, the map marker icon and the directions button report to the single
 * onClick, which dispatches on the view id or on the ProgramButtonType stored in the view's tag.
 * One sliding drawer is reused for the location map, the overflow menu and a theater list, and
 * showDrawer picks which of them is visible. A main-thread Handler drives the slideshow; it is
 * stopped on touch, while the drawer is open and in onPause, and restarted on release, when the
 * drawer closes and in onResume.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.TheaterListAdapter;
import com.sollador.androidcommons.builder.CategoriesBuilder;
import com.sollador.androidcommons.builder.ProgramDetailsBuilder;
import com.sollador.androidcommons.builder.ProgramItemDownloadBuilder;
import com.sollador.androidcommons.builder.ProgramItemPhoneBuilder;
import com.sollador.androidcommons.builder.ProgramItemWebsiteBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.ProgramDetails;
import com.sollador.androidcommons.domain.ProgramItemDownload;
import com.sollador.androidcommons.domain.ProgramItemPhoneNumber;
import com.sollador.androidcommons.domain.ProgramItemWebsite;
import com.sollador.androidcommons.finder.AdFinder;
import com.sollador.androidcommons.type.ProgramButtonType;
import com.sollador.androidcommons.util.ApplicationContext;
import com.sollador.androidcommons.util.CategoryHelper;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.widget.CountIndicator;
import com.sollador.androidcommons.widget.FixedHeightSlidingDrawer;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for every action button, as the key listener of its root view so Back
 * can close the drawer, and as the callback for the asynchronously created map.
 */
public class ProgramDetailFragment extends AbstractFragment implements OnMapReadyCallback, View.OnClickListener, View.OnKeyListener {
    /**
     * Delay in milliseconds between automatic slideshow page changes, and also the delay before
     * the slideshow resumes after a touch or after the drawer closes.
     */
    private static final long VIEW_FLIP_INTERVAL = 4000L;
    /**
     * Argument key under which a theater id, or the source value as a fallback, is passed to the
     * showtimes and ticket price fragments.
     */
    public static final String MOVIE_THEATER_ID = "movieTheaterID";
    /**
     * 1000 * 60 * 2 = 120,000 ms; isBetterLocation uses it as the age gap beyond which one fix
     * wins or loses regardless of accuracy.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private FixedHeightSlidingDrawer slidingDrawer = null;
    /**
     * Created only when the details have images, which is why every post and removal of it below
     * first checks details.getImages() != null.
     */
    private Runnable viewPagerTimer;
    /**
     * Created in onCreate on the main looper, so the slideshow Runnable runs on the UI thread and
     * may touch the pager directly.
     */
    private Handler handler;
    private ProgramDetails details;
    private ViewPager imagePager;
    private ScrollView scrollView;
    /**
     * Number of the three primary button slots in use, running from 0 to 4; the value 4 means slot
     * 3 has become the "More" button. It is reset in onCreateView before the buttons are built.
     */
    private int primaryButtonCount;
    private View shadowView;
    /**
     * Buttons shown in the drawer's MENU mode, in the order addButton produced them, with Cancel
     * always added last by addButtons.
     */
    private final List<Button> secondaryButtons = new LinkedList<Button>();
    private ImageView adImage;
    /**
     * Filled by the download query in onCreateView; a non-empty list adds the Downloads button.
     */
    private List<ProgramItemDownload> downloads = new LinkedList<ProgramItemDownload>();
    /**
     * Starts with the details' single website, if it has one, and is replaced by the website
     * query's result when that result is not empty.
     */
    private List<ProgramItemWebsite> websites = new ArrayList<ProgramItemWebsite>();
    /**
     * Either the rows of the ProgramPhoneNumber table or numbers split out of the details' phone
     * field; its size decides whether PHONE dials directly or shows a picker.
     */
    private List<ProgramItemPhoneNumber> phones = new LinkedList<ProgramItemPhoneNumber>();
    /**
     * Uses 1-based selection, so pager position p is shown as p + 1.
     */
    private CountIndicator countIndicator;

    /**
     * Selects which drawer content showDrawer makes visible: the map and directions bar, the
     * overflow button menu, or the theater list.
     */
    private enum DrawerMode {LOCATION, MENU, MOVIE}

    /**
     * Supplies one ImageViewFragment per image name. FragmentPagerAdapter keeps the pages under
     * the child FragmentManager passed in.
     */
    private static class ImagePagerAdapter extends FragmentPagerAdapter {
        private final String[] images;
        private final Context context;

        private ImagePagerAdapter(String[] images, FragmentManager fm, Context ctx) {
            super(fm);
            this.images = images;
            this.context = ctx;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Fragment getItem(int position) {
            ImageViewFragment fragment = new ImageViewFragment();
            // Image names are resolved to files under the "location_images" folder of the app
            // cache dir; the names are used as given, and this class does not check that the files
            // exist.
            final String imagePath = context.getCacheDir() + "/location_images/" + images[position];
            Bundle bundle = new Bundle();
            bundle.putString(ImageViewFragment.IMAGE_NAME, imagePath);
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    /**
     * Wraps a description fragment in a full HTML page that links the bundled program_details.css
     * asset, so the description is styled without carrying its own CSS.
     */
    private static String buildHtmlPage(String html) {
        String cssFileSrc = "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/program_details.css\" />";
        return "<html><head>" + cssFileSrc + "</head><body>" + html + "</body></html>";
    }

    /**
     * Precondition: details is non-null, which onCreateView checks before calling. It must run
     * after the phone, website and download lists are loaded, because addButtons reads them.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void buildViewFromDetails(View view) {
        String[] images = details.getImages();
        configureImageViewerSection(view, images);
        countIndicator = view.findViewById(R.id.count_indicator);
        countIndicator.setRadius(8);
        // A null image array counts as zero pages, and the indicator is only marked when there is
        // at least one image, starting at item 1.
        int count = images == null ? 0 : images.length;
        countIndicator.setNumberOfItems(count);
        if (count > 0) {
            countIndicator.setNumberSelected(1);
        }

        // Buttons are placed before the rest of the view is built, and their number decides
        // whether the button section is hidden.
        addButtons(view);
        final ImageView marker = view.findViewById(R.id.location_type_icon);
        // Hides the map marker icon when maps are unavailable or either coordinate is exactly 0,
        // so a 0 latitude or longitude is treated as having no position.
        if (!ApplicationContext.isMapAvailable(getActivity().getApplicationContext())
                || (Float.compare(details.getLatitude(), 0) == 0 || Float.compare(details.getLongitude(), 0) == 0)) {
            marker.setVisibility(View.GONE);
        } else {
            // The marker icon comes from the category row matching the program's section id, which
            // carries a drawable resource id in its extras under MARKER_RESOURCE_ID.
            DisplayRow row = CategoryHelper.getCategoryRow(getActivity()
                    .getApplicationContext(), R.string.programsQuery, details.getSectionId());
            int resourceImage = row.getExtras().getInt(CategoriesBuilder.MARKER_RESOURCE_ID);
            marker.setImageResource(resourceImage);
            marker.setOnClickListener(this);
        }

        final TextView address = view.findViewById(R.id.location_address);
        // Builds "street \naddress1\naddress2\ncity, state zip", leaving out empty address lines.
        // For example, street "12 Main", city "Town" and an empty state and zip give "12 Main
        // \nTown,  ", which trims to "12 Main \nTown,".
        String contents = (wrapText(details.getStreet()) + " "
                + (TextUtils.isEmpty(details.getAddress1()) ? "" : "\n" + wrapText(details.getAddress1()))
                + (TextUtils.isEmpty(details.getAddress2()) ? "" : "\n" + wrapText(details.getAddress2()))
                + "\n" + wrapText(details.getCity()) + ", " + wrapText(details.getState()) + " " + wrapText(details.getZip())).trim();
        // The regex matches a backslash followed by a single quote, so escaped apostrophes in the
        // stored text are shown as plain apostrophes.
        contents = contents.replaceAll("\\\\'", "'");
        // When every part is empty the trimmed text is just "," (" \n,  " trimmed), and a leading
        // comma empties the address.
        if (contents.indexOf(',') == 0) {
            contents = "";
        }
        // A comma that is the last character is cut off together with anything after it, so "12
        // Main \nTown," becomes "12 Main \nTown". Because indexOf finds the first comma, this only
        // applies when that first comma is also the last character.
        if (!contents.isEmpty() && contents.indexOf(',') == contents.length() - 1) {
            contents = contents.substring(0, contents.indexOf(','));
        }

        address.setText(contents);
        // The whole location section is hidden only when there is neither a marker icon nor any
        // address text.
        if (marker.getVisibility() == View.GONE && contents.isEmpty()) {
            view.findViewById(R.id.locationSection).setVisibility(View.GONE);
        }

        WebView webView = view.findViewById(R.id.itemDescription);
        // Links tapped in the description are opened by another app through ACTION_VIEW instead of
        // loading inside the WebView; returning true tells the WebView not to load them itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String fixed = url.replaceAll("%22", "").replace("file:///", "");
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fixed)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Unable to open link.", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });

        final WebSettings settings = webView.getSettings();
        // JavaScript is switched on for the description page; the lint warning about this is
        // suppressed by the annotation on the method.
        settings.setJavaScriptEnabled(true);

        // With an empty description the WebView is left blank.
        if (!TextUtils.isEmpty(details.getDescription())) {
            String description = details.getDescription();
            String data = buildHtmlPage(description.trim());
            // The regex matches a backslash followed by a double quote, and removes both
            // characters from the page.
            data = data.replaceAll("\\\\\"", "");
            settings.setDefaultTextEncodingName("utf-8");
            // The asset html folder is the base URL, so relative references inside the description
            // resolve against the bundled assets.
            webView.loadDataWithBaseURL("file:///android_asset/html/", data, "text/html", "UTF-8", null);
        }
    }

    /**
     * With a null image array the pager section is hidden and no timer or adapter is created.
     * Otherwise it sets up the adapter, the self-reposting slideshow Runnable, touch handling that
     * pauses it, and indicator syncing. The timer is created here but first posted in onResume.
     */
    public void configureImageViewerSection(View view, String[] images) {
        imagePager = view.findViewById(R.id.image_pager);
        if (images == null) {
            view.findViewById(R.id.imagePagerSection).setVisibility(View.GONE);
            imagePager.setVisibility(View.GONE);
        } else {
            // Each run advances the pager by one page, wrapping from the last page back to 0,
            // updates the indicator, and reposts itself, so it keeps running until removeCallbacks
            // is called.
            viewPagerTimer = new Runnable() {
                @Override
                public void run() {
                    int currentItem = imagePager.getCurrentItem();
                    // Example with 3 images: pages 0→1→2→0, with the indicator showing 1, 2, 3, 1.
                    if (currentItem == imagePager.getAdapter().getCount() - 1) {
                        imagePager.setCurrentItem(0, true);
                    } else {
                        imagePager.setCurrentItem(currentItem + 1, true);
                    }
                    countIndicator.setNumberSelected(imagePager.getCurrentItem() + 1);
                    // Reposting from inside run is what keeps the slideshow going; a single
                    // removeCallbacks(viewPagerTimer) stops it.
                    handler.postDelayed(this, VIEW_FLIP_INTERVAL);
                }
            };

            imagePager.setAdapter(new ImagePagerAdapter(images, getChildFragmentManager(), getActivity()));
            imagePager.setCurrentItem(0);
            // On touch down the slideshow is paused and the outer ScrollView is told not to
            // intercept, so horizontal swipes reach the pager. On release or cancel the slideshow
            // is rescheduled for one full interval later and the ScrollView may intercept again.
            imagePager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (details.getImages() != null) {
                            handler.removeCallbacks(viewPagerTimer);
                        }

                        scrollView.requestDisallowInterceptTouchEvent(true);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL ||
                            event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (details.getImages() != null) {
                            // Removing before posting keeps the Runnable from being queued twice.
                            handler.removeCallbacks(viewPagerTimer);
                            handler.postDelayed(viewPagerTimer, VIEW_FLIP_INTERVAL);
                        }

                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }

                    // Returning false lets the ViewPager still handle the event itself, so swiping
                    // keeps working.
                    return false;
                }
            });

            // Keeps the indicator in step with manual swipes as well as timer-driven changes.
            imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    countIndicator.setNumberSelected(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }
            });
        }
    }

    /**
     * Looks at the last known fix of every enabled provider except the passive one and keeps the
     * best one according to isBetterLocation. It returns null when no provider has a fix.
     */
    public Location getCurrentLocation() {
        Location currentLoc = null;

        LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locManager.getProviders(true);
        // The passive provider only reports fixes requested by others, so it is left out of the
        // candidates.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        for (String provider : providers) {
            Location location = locManager.getLastKnownLocation(provider);
            if (location != null) {
                if (isBetterLocation(location, currentLoc)) {
                    currentLoc = location;
                }
            }
        }

        return currentLoc;
    }

    /**
     * Fades the shadow out, closes the drawer, and restarts the slideshow after one interval,
     * undoing what showDrawer did.
     */
    private void hideDrawer() {
        reverseAnimateShadow();
        slidingDrawer.animateClose();
        if (details.getImages() != null) {
            handler.postDelayed(viewPagerTimer, VIEW_FLIP_INTERVAL);
        }
    }

    // Weighs the age of the fix first, then its accuracy.
    protected static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // The first fix found always wins. For example, a fix taken 3 minutes after the current
        // best gives timeDelta 180,000 > 120,000 and wins outright, while one taken 3 minutes
        // earlier loses outright.
        if (currentBestLocation == null) {
            return true;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // The cast drops any fraction, so accuracy differences under 1 m count as equal. For
        // example, a fix 30 s newer with accuracy 50 m against 20 m gives a delta of 30, which is
        // less accurate but not by more than 200, so the newer fix wins.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // A more accurate fix wins within the two-minute window even if it is older; a newer fix
        // wins unless it is more than 200 m less accurate.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate) {
            return true;
        }

        return false;
    }

    /**
     * Fixed-id views, namely the marker icon and the directions button, are checked first. Every
     * other view is expected to carry a ProgramButtonType tag set by addButton or
     * createSecondaryButton.
     */
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.location_type_icon) {
                showDrawer(DrawerMode.LOCATION);
            } else if (id == R.id.directions_button) {
                // With a current fix the maps URL holds both a start (saddr) and a destination
                // (daddr); without one only the destination is given.
                Location location = getCurrentLocation();
                Uri gmmIntentUri = null;
                if (location != null) {
                    gmmIntentUri = Uri.parse("https://maps.google.com/maps?" +
                            "saddr=" + location.getLatitude() + "," + location.getLongitude() + "&" +
                            "daddr=" + details.getLatitude() + "," + details.getLongitude());
                    startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
                } else {
                    gmmIntentUri = Uri.parse("https://maps.google.com/maps?" +
                            "daddr=" + details.getLatitude() + "," + details.getLongitude());
                    startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
                }
            } else {
                // The switch dispatches on the tag: some cases open a WebViewFragment with stored
                // HTML, some start an external intent from a stored URL or number, and some open
                // the drawer.
                ProgramButtonType tag = (ProgramButtonType) v.getTag();
                switch (tag) {
                    case HOURS:
                        WebViewFragment hoursFragment = new WebViewFragment();
                        Bundle hoursBundle = new Bundle();
                        hoursBundle.putString("html", details.getHours());
                        hoursFragment.setArguments(hoursBundle);
                        FragmentHelper.navigate(getActivity(), hoursFragment);
                        break;
                    case TICKETS:
                        // A comma means the id holds several "id|label" theater entries. These
                        // fill the drawer's theater list, and a tap on an entry opens ticket
                        // prices for that theater. A single id goes straight to ticket prices.
                        if (details.getNmpsId().contains(",")) {
                            final List<DisplayRow> rows = parseNmpsId();
                            TheaterListAdapter ticketsAdapter = new TheaterListAdapter(getActivity(), rows);
                            StickyListHeadersListView ticketsList = getView().findViewById(R.id.listing);
                            ticketsList.setAdapter(ticketsAdapter);
                            ticketsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    launchTickets(position, rows);
                                }
                            });

                            showDrawer(DrawerMode.MOVIE);
                        } else {
                            TicketPricesFragment ticketFragment = new TicketPricesFragment();
                            Bundle ticketBundle = new Bundle();
                            // Falls back to the details' source when the theater id is empty.
                            ticketBundle.putString(MOVIE_THEATER_ID, !TextUtils.isEmpty(details.getNmpsId()) ? details.getNmpsId() : details.getSource());
                            ticketFragment.setArguments(ticketBundle);
                            FragmentHelper.navigate(getActivity(), ticketFragment);
                        }

                        break;
                    case PHONE:
                        // With exactly one number the dialer opens directly. Otherwise a dialog
                        // lists all numbers and the chosen one is dialed. ACTION_DIAL only fills
                        // in the dialer and does not place the call.
                        if (phones.size() == 1) {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(0).getPhoneNumber()));
                            getActivity().startActivity(dialIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            List<String> phoneList = new ArrayList<String>();
                            for (ProgramItemPhoneNumber phone : phones) {
                                phoneList.add(phone.getPhoneNumber());
                            }

                            final String[] phoneArray = phoneList.toArray(new String[0]);
                            builder.setTitle("Pick a Phone Number")
                                    .setItems(phoneArray, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String uriString = "tel:" + phoneArray[which];
                                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriString));
                                            getActivity().startActivity(dialIntent);
                                        }
                                    });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        break;
                    case WEBSITE:
                        if (websites.size() == 1) {
                            String url = websites.get(0).getWebURL();
                            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                                url = "https://" + url;
                            }

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getActivity().startActivity(i);
                        } else {
                            // With several websites a popup anchored to the tapped button lists
                            // them, and the chosen item's title is used as the URL.
                            PopupMenu menu = new PopupMenu(getContext(), v);
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    String url = item.getTitle().toString();
                                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                        url = "https://" + url;
                                    }

                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    getActivity().startActivity(i);
                                    return true;
                                }
                            });

                            for (ProgramItemWebsite item : websites) {
                                menu.getMenu().add(item.getWebURL());
                            }

                            menu.show();
                        }
                        break;
                    case CLASSES:
                        Intent classesIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getClasses()));
                        getActivity().startActivity(classesIntent);
                        break;
                    case EMAIL:
                        // Builds a mailto: URI from the stored address and lets the user pick an
                        // app through a chooser.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", details.getEmail(), null));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                        break;
                    case FEATURES:
                        WebViewFragment fragment = new WebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("html", details.getFeatures());
                        fragment.setArguments(bundle);
                        FragmentHelper.navigate(getActivity(), fragment);
                        break;
                    case HOUSING:
                        Intent housingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getHousingInfo()));
                        getActivity().startActivity(housingIntent);
                        break;
                    case SERVICES:
                        WebViewFragment services = new WebViewFragment();
                        Bundle servicesBundle = new Bundle();
                        servicesBundle.putString("html", details.getServices());
                        services.setArguments(servicesBundle);
                        FragmentHelper.navigate(getActivity(), services);
                        break;
                    case REGISTRATION:
                        WebViewFragment registration = new WebViewFragment();
                        Bundle registrationBundle = new Bundle();
                        registrationBundle.putString("html", details.getRegistrationInfo());
                        registration.setArguments(registrationBundle);
                        FragmentHelper.navigate(getActivity(), registration);
                        break;
                    case TRIPS:
                        Intent tripsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getTrips()));
                        getActivity().startActivity(tripsIntent);
                        break;
                    case RESERVATIONS:
                        Intent reservationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getReservations()));
                        getActivity().startActivity(reservationIntent);
                        break;
                    case RESERVATIONS_PHONE:
                        Intent reservationPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + details.getReservationsPhone()));
                        getActivity().startActivity(reservationPhoneIntent);
                        break;
                    case SHOWTIME:
                        if (details.getNmpsId().contains(",")) {
                            final List<DisplayRow> rows = parseNmpsId();
                            TheaterListAdapter adapter = new TheaterListAdapter(getActivity(), rows);
                            StickyListHeadersListView listView = getView().findViewById(R.id.listing);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    launchShowtimes(position, rows);
                                }
                            });

                            // Same multi-theater handling as TICKETS, except that a tap on a list
                            // entry opens showtimes for that theater.
                            showDrawer(DrawerMode.MOVIE);
                        } else {
                            Bundle showtimesBundle = new Bundle();
                            showtimesBundle.putString(MOVIE_THEATER_ID, !TextUtils.isEmpty(details.getNmpsId()) ? details.getNmpsId() : details.getSource());
                            Fragment showTimesFragment = Fragment.instantiate(getActivity(), ShowtimesFragment.class.getCanonicalName());
                            showTimesFragment.setArguments(showtimesBundle);
                            FragmentHelper.navigate(getFragmentManager(), showTimesFragment);
                        }
                        break;
                    case FEEDBACK:
                        Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getFeedback()));
                        getActivity().startActivity(feedbackIntent);
                        break;
                    case MORE:
                        // MORE and CANCEL are the tags of the overflow button and of the last menu
                        // button, so they open or close the drawer in MENU mode.
                        showDrawer(DrawerMode.MENU);
                        break;
                    case CANCEL:
                        hideDrawer();
                        break;
                    case DOWNLOADS:
                        Bundle downloadBundle = new Bundle();
                        // The list is copied into an ArrayList because putParcelableArrayList only
                        // accepts that type.
                        downloadBundle.putParcelableArrayList(ProgramItemDownloadsFragment.DOWNLOADS_KEY, new ArrayList<>(downloads));
                        Fragment downloadsFragment = Fragment.instantiate(getActivity(), ProgramItemDownloadsFragment.class.getCanonicalName());
                        downloadsFragment.setArguments(downloadBundle);
                        FragmentHelper.navigate(getFragmentManager(), downloadsFragment);
                        break;
                    default:
                        Toast.makeText(v.getContext(), "Action not defined.", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        } catch (ActivityNotFoundException e) {
            // Any intent that no installed app can handle ends here with a toast instead of a
            // crash.
            Logger.e("", "", e);
            Toast.makeText(v.getContext(), "No data to display", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns "12|Downtown,34|Uptown" into two rows labeled "Downtown" and "Uptown", holding the ids
     * "12" and "34" under the "nmpsid" extra. Each entry needs a '|', since elements[1] is read.
     */
    private List<DisplayRow> parseNmpsId() {
        List<DisplayRow> rows = new ArrayList<DisplayRow>();
        for (String row : details.getNmpsId().split(",")) {
            DisplayRow displayRow = new DisplayRow();
            String[] elements = row.split("\\|");
            displayRow.setLabel(elements[1]);
            displayRow.setRowDescription(details.getTitle());
            displayRow.setExtra("0");
            displayRow.getExtras().putString("nmpsid", elements[0]);
            rows.add(displayRow);
        }

        return rows;
    }

    /**
     * Opens showtimes for the theater id stored in the tapped row's extras.
     */
    private void launchShowtimes(int position, List<DisplayRow> rows) {
        Bundle showtimesBundle = new Bundle();
        showtimesBundle.putString(MOVIE_THEATER_ID, rows.get(position).getExtras().getString("nmpsid"));
        Fragment showTimesFragment = Fragment.instantiate(getActivity(), ShowtimesFragment.class.getCanonicalName());
        showTimesFragment.setArguments(showtimesBundle);
        FragmentHelper.navigate(getFragmentManager(), showTimesFragment);
    }

    /**
     * Passes the tapped row's theater id to the ticket prices fragment, falling back to the
     * details' source when that id is empty.
     */
    private void launchTickets(int position, List<DisplayRow> rows) {
        TicketPricesFragment ticketFragment = new TicketPricesFragment();
        Bundle ticketBundle = new Bundle();
        ticketBundle.putString(MOVIE_THEATER_ID, !TextUtils.isEmpty(rows.get(position).getExtras().getString("nmpsid")) ?
                rows.get(position).getExtras().getString("nmpsid") : details.getSource());

        ticketFragment.setArguments(ticketBundle);
        FragmentHelper.navigate(getActivity(), ticketFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the timer and touch handlers built in onCreateView
        // always have a handler to post to.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_details, container, false);
        // The root view has to be focusable and focused for its OnKeyListener to receive the Back
        // key.
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        shadowView = view.findViewById(R.id.shadow);
        scrollView = view.findViewById(R.id.scrollview);
        slidingDrawer = view.findViewById(R.id.sliding_drawer);
        Button directionsButton = view.findViewById(R.id.directions_button);
        directionsButton.setOnClickListener(this);
        adImage = view.findViewById(R.id.ad_image);


        // The same args array keys the details, phone and download queries; the website query uses
        // a modified copy of it.
        String[] detailsArgs = getArguments().getStringArray("args");
        try {
            DatabaseHelper helper = new DatabaseHelper(getActivity().getApplicationContext());
            details = helper.query("programDetailsQuery", new ProgramDetailsBuilder(), detailsArgs);
            // The details' own website field becomes the single entry when the website query
            // returns nothing.
            if(details.getWebsite() != null && !details.getWebsite().isEmpty()) {
                ProgramItemWebsite programItemWebsite = new ProgramItemWebsite();
                programItemWebsite.setWebURL(details.getWebsite());
                websites.add(programItemWebsite);
            }
            // Cloning keeps the "-website" suffix out of the array stored in the fragment
            // arguments, which is read again if the view is recreated.
            String [] websiteArgs = getArguments().getStringArray("args").clone();
            websiteArgs[0] = websiteArgs[0] + "-website";

            List<ProgramItemWebsite> webSiteList = helper.query("programItemWebSiteQuery", new ProgramItemWebsiteBuilder(), websiteArgs);
            if(webSiteList != null && !webSiteList.isEmpty()) {
                websites = webSiteList;
            }

            // Phone rows are queried only when the ProgramPhoneNumber table exists in this
            // database.
            if(helper.hasTable("ProgramPhoneNumber")) {
                phones = helper.query("programItemPhonesQuery", new ProgramItemPhoneBuilder(), detailsArgs);
            }

            // Fallback used when no phone rows were found: the details' phone field is split on
            // the first separator present, checked in the order ",", "/", "or", and all whitespace
            // is then removed. For example, "555 1234 or 555 9876" gives "5551234" and "5559876".
            if(phones.isEmpty()) {
                String phone = details.getPhone();
                if(phone != null && !TextUtils.isEmpty(phone)) {
                    List<String> numbers = new ArrayList<String>();
                    if(phone.contains(",")) {
                        numbers = Arrays.asList(details.getPhone().split(","));
                    }else if(phone.contains("/")) {
                        numbers = Arrays.asList(details.getPhone().split("/"));
                    }else if (phone.contains("or")) {
                        numbers = Arrays.asList(details.getPhone().split("or"));
                    }else {
                        numbers.add(phone);
                    }

                    for(String ph : numbers) {
                        ph = ph.replaceAll("\\s+", "");
                        ProgramItemPhoneNumber phoneNumber = new ProgramItemPhoneNumber();
                        phoneNumber.setPhoneNumber(ph);
                        phones.add(phoneNumber);
                    }
                }
            }

            // Closing the helper here means any exception thrown above skips the close and goes to
            // the catch.
            downloads = helper.query("programItemDownloadQuery", new ProgramItemDownloadBuilder(), detailsArgs);
            helper.close();
        } catch (Throwable e) {
            // Any failure is only logged. If it happened before details was assigned, the view is
            // shown without details and with an empty title.
            Logger.e("", "", e);
        }

        // Fields outlive the view, so the slot count and the secondary list are reset before a
        // recreated view builds its buttons again.
        primaryButtonCount = 0;
        secondaryButtons.clear();

        String selectionName = "";
        // Everything that reads details is skipped when loading failed.
        if (details != null) {
            buildViewFromDetails(view);
            selectionName = details.getTitle();
            Logger.logContentView(details.getNmpsId(), details.getHeader(), details.getTitle());
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectionName);

        return view;
    }


    /**
     * Removes the child map fragment when the view goes away, so the next onResume creates and
     * attaches a fresh one. commitAllowingStateLoss lets this run even after state has been saved.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.map_fragment);
        if (fragment != null) {
            try {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger.e("", "Cannot load fragment.", e);
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Back closes an open drawer and is consumed; otherwise it returns false and the default
        // handling goes on.
        if (KeyEvent.KEYCODE_BACK == keyCode && slidingDrawer.isOpened()) {
            hideDrawer();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slideshow while the fragment is not visible; onResume posts it again.
        if (details != null && details.getImages() != null) {
            handler.removeCallbacks(viewPagerTimer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads an ad into the ad image and returns the scroll position to the top each time the
        // fragment resumes.
        AdFinder.populateAd(this.getContext(), adImage);
        scrollView.scrollTo(0, 0);
        if (details != null) {
            if (details.getImages() != null) {
                handler.postDelayed(viewPagerTimer, VIEW_FLIP_INTERVAL);
            }

            // The same coordinate test as the marker icon: the map is created only when maps are
            // available and neither coordinate is exactly 0.
            if (ApplicationContext.isMapAvailable(getActivity().getApplicationContext())
                    && (Float.compare(details.getLatitude(), 0) != 0 && Float.compare(details.getLongitude(), 0) != 0)) {
                FragmentManager fm = getChildFragmentManager();
                SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.map_fragment);
                // A map fragment that already exists is left as it is, so resuming without
                // recreating the view does not add a second map. getMapAsync leads to onMapReady.
                if (fragment == null) {
                    fragment = SupportMapFragment.newInstance();
                    fm.beginTransaction().replace(R.id.map_fragment, fragment).commit();
                    fragment.getMapAsync(this);
                }
            }
        }
    }

    /**
     * Places one marker at the program's coordinates, using the icon of its category, and centers
     * the camera on it at zoom level 11.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        LatLng coord = new LatLng(details.getLatitude(), details.getLongitude());
        DisplayRow row = CategoryHelper.getCategoryRow(getActivity().getApplicationContext(), R.string.programsQuery, details.getSectionId());
        int resourceImage = row.getExtras().getInt(CategoriesBuilder.MARKER_RESOURCE_ID);
        map.addMarker(new MarkerOptions().position(coord).icon(BitmapDescriptorFactory.fromResource(resourceImage)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coord, 11));
    }

    /**
     * Makes the shadow visible when its 200 ms fade-in starts, so it never appears at full opacity
     * before the fade begins.
     */
    private void animateShadow() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                shadowView.setVisibility(View.VISIBLE);
            }
        });

        shadowView.startAnimation(fadeIn);
    }

    /**
     * Hides the shadow only when the 200 ms fade-out ends, so the fade stays visible while it
     * runs.
     */
    private void reverseAnimateShadow() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                shadowView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shadowView.startAnimation(fadeOut);
    }

    /**
     * Looks up a drawable by name in the app package; getIdentifier returns 0 when no drawable has
     * that name.
     */
    private int getDrawableIDByName(String resourceName) {
        final String pkgName = getActivity().getPackageName();
        return getResources().getIdentifier(resourceName, "drawable", pkgName);
    }

    /**
     * Fills primary slots 1 to 3 in call order. The fourth call moves slot 3's label and tag into
     * the secondary list, turns slot 3 into "More" and appends the new button after it. Later
     * calls only append. For example, Phone, Hours, Website, E-Mail and Showtimes leave Phone and
     * Hours in slots 1 and 2, "More" in slot 3, and Website, E-Mail and Showtimes in the menu.
     */
    private void addButton(View view, String label, String resource, ProgramButtonType type) {
        if (primaryButtonCount == 0) {
            primaryButtonCount++;
            TextView buttonLabel = view.findViewById(R.id.button1Label);
            ImageView icon = view.findViewById(R.id.button1Icon);
            LinearLayout container = view.findViewById(R.id.button1);
            buttonLabel.setText(label);
            icon.setImageResource(getDrawableIDByName(resource));
            container.setOnClickListener(this);
            container.setTag(type);
        } else if (primaryButtonCount == 1) {
            primaryButtonCount++;
            TextView buttonLabel = view.findViewById(R.id.button2Label);
            ImageView icon = view.findViewById(R.id.button2Icon);
            LinearLayout container = view.findViewById(R.id.button2);
            buttonLabel.setText(label);
            icon.setImageResource(getDrawableIDByName(resource));
            container.setOnClickListener(this);
            container.setTag(type);
        } else if (primaryButtonCount == 2) {
            primaryButtonCount++;
            TextView buttonLabel = view.findViewById(R.id.button3Label);
            ImageView icon = view.findViewById(R.id.button3Icon);
            LinearLayout container = view.findViewById(R.id.button3);
            buttonLabel.setText(label);
            icon.setImageResource(getDrawableIDByName(resource));
            container.setOnClickListener(this);
            container.setTag(type);
        } else if (primaryButtonCount == 3) {
            primaryButtonCount++;
            // Slot 3's current label and tag still belong to the button placed there by the
            // previous call, so they are read before being overwritten.
            TextView buttonLabel = view.findViewById(R.id.button3Label);
            ImageView icon = view.findViewById(R.id.button3Icon);
            LinearLayout container = view.findViewById(R.id.button3);

            secondaryButtons.add(createSecondaryButton(view, buttonLabel.getText().toString(), (ProgramButtonType) container.getTag()));

            buttonLabel.setText("More");
            icon.setImageResource(getDrawableIDByName("ico_locdetail_more"));
            container.setOnClickListener(this);
            container.setTag(ProgramButtonType.MORE);

            secondaryButtons.add(createSecondaryButton(view, label, type));
        } else {
            // Once "More" is in place, every further button goes only to the overflow menu.
            secondaryButtons.add(createSecondaryButton(view, label, type));
        }
    }

    /**
     * Creates a plain Button for the overflow menu; it is attached to the layout only when
     * showDrawer opens the menu.
     */
    private Button createSecondaryButton(View view, String label, ProgramButtonType tag) {
        Button button = new Button(view.getContext());
        button.setText(label);
        button.setTag(tag);
        button.setOnClickListener(this);

        return button;
    }

    /**
     * The order of these checks is the display order: the first three available actions take the
     * primary slots and the rest go to "More".
     */
    private void addButtons(View view) {
        if (phones != null && !phones.isEmpty()) {
            // A single phone number is shown as the button label itself; several numbers show
            // "Call".
            String label = phones.size() == 1 ? phones.get(0).getPhoneNumber() : "Call";
            String image = "ico_locdetail_phone";
            addButton(view, label, image, ProgramButtonType.PHONE);
        }

        if (!TextUtils.isEmpty(details.getHours())) {
            addButton(view, "Hours", "ico_locdetail_hours", ProgramButtonType.HOURS);
        }

        if (websites != null && !websites.isEmpty()) {
            addButton(view, "Website", "ico_locdetail_url", ProgramButtonType.WEBSITE);
        }

        if (!TextUtils.isEmpty(details.getEmail())) {
            addButton(view, "E-Mail", "ico_locdetail_email", ProgramButtonType.EMAIL);
        }

        // Showtimes and Tickets are offered only for the movies category and only when there is a
        // theater id, which onClick relies on when it reads that id.
        if (details.getSectionId().equals(getResources().getString(R.string.moviesCategoryKey))) {
            if (details.getNmpsId() != null && !details.getNmpsId().isEmpty()) {
                addButton(view, "Showtimes", "ico_locdetail_showtimes", ProgramButtonType.SHOWTIME);
                addButton(view, "Tickets", "ico_locdetail_ticketprices", ProgramButtonType.TICKETS);
            }
        }

        if(!downloads.isEmpty()) {
            addButton(view, "Downloads", "ico_locdetail_downloads", ProgramButtonType.DOWNLOADS);
        }

        if (!TextUtils.isEmpty(details.getHousingInfo())) {
            addButton(view, "Housing Info", "ico_locdetail_housing", ProgramButtonType.HOUSING);
        }

        if (!TextUtils.isEmpty(details.getClasses())) {
            addButton(view, "Classes", "ico_locdetail_classes", ProgramButtonType.CLASSES);
        }

        if (!TextUtils.isEmpty(details.getTrips())) {
            addButton(view, "Trips", "ico_locdetail_trips", ProgramButtonType.TRIPS);
        }

        if (!TextUtils.isEmpty(details.getFeedback())) {
            addButton(view, "Feedback", "ico_locdetail_feedback", ProgramButtonType.FEEDBACK);
        }

        if (!TextUtils.isEmpty(details.getServices())) {
            addButton(view, "Services Offered", "ico_locdetail_servicesoffered", ProgramButtonType.SERVICES);
        }

        if(!TextUtils.isEmpty(details.getReservations())) {
            addButton(view, "Reservations", "ico_locdetail_rsvp", ProgramButtonType.RESERVATIONS);
        }

        if(!TextUtils.isEmpty(details.getReservationsPhone())) {
            addButton(view, "Reservations Phone", "ico_locdetail_rsvp", ProgramButtonType.RESERVATIONS_PHONE);
        }

        if(!TextUtils.isEmpty(details.getFeatures())) {
            addButton(view, "Features", "ico_locdetail_features", ProgramButtonType.FEATURES);
        }

        if(!TextUtils.isEmpty(details.getRegistrationInfo())) {
            addButton(view, "Registration Info", "ico_locdetail_rsvp", ProgramButtonType.REGISTRATION);
        }

        // Cancel is added last so it is always the bottom button of the overflow menu.
        secondaryButtons.add(createSecondaryButton(view, "Cancel", ProgramButtonType.CANCEL));
        // With no available actions the whole button section is hidden.
        if (primaryButtonCount == 0) {
            LinearLayout layout = view.findViewById(R.id.buttonSection);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every drawer section, shows only those for the given mode, and then opens the drawer
     * if it is closed. LOCATION mode shows the button bar and map.
     */
    private void showDrawer(DrawerMode mode) {
        View titlebar = getView().findViewById(R.id.titlebar);
        titlebar.setVisibility(View.GONE);

        View theaterListLayout = getView().findViewById(R.id.theaterListing);
        theaterListLayout.setVisibility(View.GONE);
        View buttonBar = getView().findViewById(R.id.buttonbar);
        buttonBar.setVisibility(View.GONE);
        View mapLayout = getView().findViewById(R.id.map_fragment);
        mapLayout.setVisibility(View.GONE);
        LinearLayout menuLayout = getView().findViewById(R.id.menuBar);
        menuLayout.setVisibility(View.GONE);

        if (DrawerMode.MENU == mode) {
            menuLayout.setVisibility(View.VISIBLE);
            // The buttons are attached the first time the menu opens. On later openings the first
            // button already has a parent, so the loop stops at once instead of adding the buttons
            // twice.
            for (Button btn : secondaryButtons) {
                if (btn.getParent() != null) {
                    break;
                }

                btn.setTextColor(Color.parseColor("#0071ff"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Cancel gets a 40 px top margin to set it apart from the action buttons, which
                // are packed 1 px apart.
                if (ProgramButtonType.CANCEL == btn.getTag()) {
                    params.setMargins(15, 40, 15, 15);
                } else {
                    params.setMargins(15, 1, 15, 1);
                }

                btn.setLayoutParams(params);
                menuLayout.addView(btn);
            }
        }else if (DrawerMode.MOVIE == mode) {
            titlebar.setVisibility(View.VISIBLE);
            theaterListLayout.setVisibility(View.VISIBLE);
        } else {
            buttonBar.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
        }

        // Opening an already open drawer only switches its content; otherwise the shadow fades in
        // and the slideshow stops until hideDrawer.
        if (!slidingDrawer.isOpened()) {
            animateShadow();
            slidingDrawer.animateOpen();
            if (details.getImages() != null) {
                handler.removeCallbacks(viewPagerTimer);
            }
        }
    }

    /**
     * Turns null or empty text into "", so the address concatenation never prints "null".
     */
    private static String wrapText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
