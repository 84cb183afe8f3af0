/*
 * Shows one event, read with Simple XML from the XML string in the EVENT_DTO argument, as a title,
 * a formatted date and time, an address, an HTML description and a link to its program. Feed dates
 * follow the EEEE, MMM dd, yyyy pattern and feed times may be 12-hour or 24-hour; the formatter
 * fields parse these, and setEventDetails and calendarTime convert them for display or for the
 * calendar. The add-calendar button builds an insert intent from eventDTO, the share button calls
 * onShareClick, and the location button navigates to ProgramDetailFragment. eventDTO is set in
 * onCreateView and read by every click handler afterwards.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dto.EventDTO;

import com.sollador.androidcommons.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 *
 * Event Details
 * All the details of the event including date, time, address, directions, and notes/media
 *
 */
public class EventDetailFragment extends AbstractFragment {

    /**
     * The time formatting for display
     */
    private final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", new Locale("en", "US"));

    /**
     * Format used for reading times from the feed
     */
    private final DateFormat TIME_FEED_FORMAT = new SimpleDateFormat("hh:mm a", new Locale("en", "US"));

    /**
     * Format used for reading 24-hour times from the feed
     */
    private final DateFormat TIME_FEED_FORMAT_MIL = new SimpleDateFormat("HH:mm", new Locale("en", "US"));

    /**
     * the feed format
     */
    private final DateFormat FEED_FORMAT = new SimpleDateFormat("EEEE, MMM dd, yyyy", new Locale("en", "US"));

    /**
     * Yet another needed format... used for the "add calendar" feature
     */
    private final DateFormat FEED_FORMAT_WITH_TIME = new SimpleDateFormat("EEEE, MMM dd, yyyy hh:mm a", new Locale("en", "US"));

    /**
     * The date formatting for display
     */
    private final DateFormat LAYOUT_FORMAT = new SimpleDateFormat("EEEE, MMMM dd, yyyy", new Locale("en", "US"));


    /**
     * Event data object which needs to be passed into the detail fragment
     */
    private EventDTO eventDTO;

    /**
     * A failure to read or display the event is only logged, and the buttons below are still wired
     * and the view returned.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // Load the detail page
        final View view = inflater.inflate(R.layout.event_details_fragment, container, false);

        // read the event from the arguments
        final Serializer serializer = new Persister();

        try {
            // The argument must hold the XML form of an EventDTO. setEventDetails runs only after
            // a successful read, and a ParseException it throws for a malformed date or time lands
            // in the catch below, leaving the remaining views as the layout defines them.
            eventDTO = serializer.read(EventDTO.class, getArguments().getString("EVENT_DTO"));

            setEventDetails(view);

        }
        catch (final Exception e) {
            Logger.e("", "", e);
        }


        final RelativeLayout addCalendarButton = (RelativeLayout) view.findViewById(R.id.addCalendarButton);
        addCalendarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // ACTION_INSERT with the calendar event item type asks a calendar app to open a
                // new-event editor prefilled with these extras.
                final Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.Events.TITLE, eventDTO.getTitle());
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventDTO.getCity());
                intent.putExtra(CalendarContract.Events.DESCRIPTION, eventDTO.getDescription());
                intent.putExtra(CalendarContract.Events.ALL_DAY, false);

                try {
                    Long startTime = null;
                    Long endTime = null;
                    // With both a date and a time, they are joined and parsed as one value, e.g.
                    // start time "14:30" becomes "02:30 PM" through calendarTime and is appended
                    // after the date. With only a date, FEED_FORMAT yields midnight of that day in
                    // the default time zone.
                    if (!eventDTO.getStartDate().isEmpty() && !eventDTO.getStartTime().isEmpty()) {
                        startTime = FEED_FORMAT_WITH_TIME.parse(eventDTO.getStartDate() + " " + calendarTime(eventDTO.getStartTime())).getTime();
                    }
                    else if (!eventDTO.getStartDate().isEmpty()) {
                        startTime = FEED_FORMAT.parse(eventDTO.getStartDate()).getTime();
                    }

                    // The end falls back in three steps: end date with end time, end date alone at
                    // midnight, or the start date with the end time for a same-day event. If none
                    // applies, endTime stays null.
                    if (!eventDTO.getEndDate().isEmpty() && !eventDTO.getEndTime().isEmpty()) {
                        endTime = FEED_FORMAT_WITH_TIME.parse(eventDTO.getEndDate() + " " + calendarTime(eventDTO.getEndTime())).getTime();
                    }
                    else if (!eventDTO.getEndDate().isEmpty()) {
                        endTime = FEED_FORMAT.parse(eventDTO.getEndDate()).getTime();
                    }
                    else if (!eventDTO.getEndTime().isEmpty()) {
                        endTime = FEED_FORMAT_WITH_TIME.parse(eventDTO.getStartDate() + " " + calendarTime(eventDTO.getEndTime())).getTime();
                    }

                    // The calendar opens only when both ends resolved; otherwise the click has no
                    // visible effect.
                    if (startTime != null && endTime != null) {
                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);

                        startActivity(intent);
                    }
                }
                catch (final ParseException pe) {
                    // Any malformed date or time lands here, so the failure is logged and no
                    // calendar editor opens.
                    Logger.e("", "Event detail calendar date issue for " + eventDTO.getTitle(), pe);
                }
            }
        });

        final RelativeLayout shareButton = (RelativeLayout) view.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                onShareClick();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * Launches the default share mechanism on the device
     */
    public void onShareClick() {
        // The body holds title, start date and time, program title, street and first address line,
        // second address line, city, state and zip, a blank line, then the description.
        // Html.fromHtml yields styled text whose markup is dropped when appended, so tags do not
        // appear in the shared text.
        final StringBuilder shareStringBuilder = new StringBuilder();
        shareStringBuilder.append(Html.fromHtml(eventDTO.getTitle()));
        shareStringBuilder.append("\r\n");
        shareStringBuilder.append(eventDTO.getStartDate());
        shareStringBuilder.append(" ");
        shareStringBuilder.append(eventDTO.getStartTime());
        shareStringBuilder.append("\r\n");
        shareStringBuilder.append(Html.fromHtml(eventDTO.getProgramTitle()));
        shareStringBuilder.append("\r\n");
        shareStringBuilder.append(eventDTO.getStreet());
        shareStringBuilder.append(" ");
        shareStringBuilder.append(eventDTO.getAddress1());
        shareStringBuilder.append("\r\n");
        shareStringBuilder.append(eventDTO.getAddress2());
        shareStringBuilder.append("\r\n");
        shareStringBuilder.append(eventDTO.getCity());
        shareStringBuilder.append(" ");
        shareStringBuilder.append(eventDTO.getState());
        shareStringBuilder.append(" ");
        shareStringBuilder.append(eventDTO.getZip());
        shareStringBuilder.append("\r\n");

        shareStringBuilder.append("\r\n");
        shareStringBuilder.append(Html.fromHtml(eventDTO.getDescription()));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareStringBuilder.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, eventDTO.getTitle());
        // The rfc822 type steers the chooser's main list toward email apps; apps that take plain
        // text are added below as extra entries.
        intent.setType("message/rfc822");

        final Intent chooserIntent = Intent.createChooser(intent, "Share via");

        final PackageManager pm = getActivity().getPackageManager();
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Every activity that accepts a text/plain ACTION_SEND is checked by its package name.
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            // For a package whose name contains android.email, the email intent is given that
            // package instead of adding a separate entry.
            if(packageName.contains("android.email")) {
                intent.setPackage(packageName);
            }
            else if(packageName.contains("mms") || packageName.contains("android.gm")) {
                // An explicit intent is aimed at the exact activity found and wrapped in a
                // LabeledIntent with that app's label and icon, so it shows as its own choice.
                Intent specialIntent = new Intent();
                specialIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));

                specialIntent.setAction(Intent.ACTION_SEND);
                specialIntent.setType("text/plain");
                // Messaging targets get only the text; the android.gm branch also adds the subject
                // and switches the type to rfc822.
                if (packageName.contains("twitter") || packageName.contains("mms")) {
                    specialIntent.putExtra(Intent.EXTRA_TEXT, shareStringBuilder.toString());
                }
                else if(packageName.contains("android.gm")) {
                    specialIntent.putExtra(Intent.EXTRA_TEXT, shareStringBuilder.toString());
                    specialIntent.putExtra(Intent.EXTRA_SUBJECT, eventDTO.getTitle());
                    specialIntent.setType("message/rfc822");
                }

                intentList.add(new LabeledIntent(specialIntent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
        // EXTRA_INITIAL_INTENTS places these labeled intents at the front of the chooser's list.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooserIntent);
    }

    /**
     * The feed's time, 12-hour or 24-hour, in the 12-hour form that FEED_FORMAT_WITH_TIME reads
     */
    private String calendarTime(final String time) throws ParseException {
        // The regex only checks for an am/pm marker anywhere in the text. "14:30" has none, so it
        // is parsed as 24-hour and formatted as "02:30 PM"; "2:30 PM" matches and is reformatted
        // the same way.
        return TIME_FEED_FORMAT.format(time.matches(".*[AaPp][Mm].*") ? TIME_FEED_FORMAT.parse(time) : TIME_FEED_FORMAT_MIL.parse(time));
    }

    /**
     * Hydrate the detail fragment with the eventDTO object
     *
     * @param view
     * @throws java.text.ParseException
     */
    @SuppressLint("WrongViewCast")
    private void setEventDetails(final View view) throws java.text.ParseException {
        // A ParseException from the start date or either time stops here and propagates to
        // onCreateView, so views handled later keep their layout defaults.
        final TextView titleArea = (TextView) view.findViewById(R.id.eventTitle);
        titleArea.setText(eventDTO.getTitle());

        final TextView eventDate = (TextView) view.findViewById(R.id.eventDate);
        // The short month of the feed date is reformatted with the full month name, e.g. Jan
        // becomes January.
        eventDate.setText(LAYOUT_FORMAT.format(FEED_FORMAT.parse(eventDTO.getStartDate())));

        final TextView eventTime = (TextView) view.findViewById(R.id.eventTime);
        // Without a start time the time line is hidden. Otherwise it shows "h:mm a", with " - end"
        // appended only when an end time exists, e.g. start "14:30" and end "04:00 PM" give "2:30
        // PM - 4:00 PM".
        if (!eventDTO.getStartTime().isEmpty()) {
            final String startTime = TIME_FORMAT.format(eventDTO.getStartTime().matches(".*[AaPp][Mm].*") ?
                                                            TIME_FEED_FORMAT.parse(eventDTO.getStartTime()) :
                                                            TIME_FEED_FORMAT_MIL.parse(eventDTO.getStartTime()));
            final String endTime = eventDTO.getEndTime().isEmpty() ? "" : " - " + TIME_FORMAT.format(eventDTO.getEndTime().matches(".*[AaPp][Mm].*") ?
                                                                                                   TIME_FEED_FORMAT.parse(eventDTO.getEndTime()) :
                                                                                                   TIME_FEED_FORMAT_MIL.parse(eventDTO.getEndTime()));

            eventTime.setText(startTime + endTime);
        }
        else {
            eventTime.setVisibility(View.GONE);
        }

        final TextView eventLocationName = (TextView)view.findViewById(R.id.locationName);
        // Only the &amp; entity is decoded here, while the share text runs the program title
        // through Html.fromHtml.
        eventLocationName.setText(eventDTO.getProgramTitle().replaceAll("&amp;", "&"));

        final TextView addressLine1 = (TextView) view.findViewById(R.id.addressLine1);
        addressLine1.setText(eventDTO.getStreet() + " " + eventDTO.getAddress1());

        final TextView addressLine2 = (TextView) view.findViewById(R.id.addressLine2);
        // TextUtils.isEmpty treats null like an empty string, so a missing second line hides its
        // view.
        if (TextUtils.isEmpty(eventDTO.getAddress2())) {
            addressLine2.setVisibility(View.GONE);
        }
        else {
            addressLine2.setText(eventDTO.getAddress2());
        }

        final TextView cityStateZip = (TextView) view.findViewById(R.id.cityStateZip);
        // Produces the "City State, Zip" form, with a comma only before the zip.
        cityStateZip.setText(eventDTO.getCity() + " " + eventDTO.getState() + ", " + eventDTO.getZip());

        final WebView description = (WebView) view.findViewById(R.id.description);
        description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                final String cleanUrl = url.replaceAll("%22", "").replace("file:///", "");
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cleanUrl)));
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Unable to open link.", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });

        // An empty or null description leaves the WebView without content.
        if (!TextUtils.isEmpty(eventDTO.getDescription())) {

            // text could have escaped characters which confuse the rendering due to double transform on the backend.
            final String descriptionText = eventDTO.getDescription().replaceAll("\\\\\"", "\"");

            description.getSettings().setDefaultTextEncodingName("utf-8");
            description.loadData(descriptionText, "text/html", "UTF-8");
        }

        // the button to navigate to the location details fragment
        final RelativeLayout locationDetailButton = (RelativeLayout)view.findViewById(R.id.locationDetailButton);
        // Without a program id the button turns INVISIBLE and keeps its space, while the divider
        // and location section are removed entirely with GONE.
        if (TextUtils.isEmpty(eventDTO.getProgramId())) {
            // no program id, no navigation.
            locationDetailButton.setVisibility(View.INVISIBLE);

            view.findViewById(R.id.locationDivider).setVisibility(View.GONE);
            view.findViewById(R.id.locationSection).setVisibility(View.GONE);
        }
        else {
            locationDetailButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // open the program detail page
                    final Bundle b = new Bundle();
                    // The program id travels as the only element of the "args" string array, the
                    // same shape DirectoryFragment uses for a row's _ID.
                    final String[] programIdArg = { eventDTO.getProgramId() };

                    b.putStringArray("args", programIdArg);

                    final ProgramDetailFragment fragment = new ProgramDetailFragment();

                    fragment.setArguments(b);
                    FragmentHelper.navigate(getActivity(), fragment);
                }
            });
        }
    }

}
