/*
 * Shows one activity's details (title, date, time, location and HTML description) and offers
 * adding it to the device calendar, sharing it, and opening its program. The view is filled once
 * RetrieveDetailTask has fetched the record by id from the service URL. Its onPostExecute merges
 * the result into the shared activityDTO field, then calls setEventDetails and
 * addOnClickListeners. When the fragment is started with an XML-serialized DTO instead of a record
 * id, that DTO's start and end dates and times win over the fetched ones. The click handlers read
 * activityDTO when clicked, so they see whatever the last merge left there.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import com.sollador.androidcommons.dto.ActivityDTO;
import com.sollador.androidcommons.finder.ActivitiesFinder;
import com.sollador.androidcommons.rest.ItemAsyncTask;
import com.sollador.androidcommons.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ActivityDetailFragment extends AbstractFragment {

    /**
     * Display format for times, with no leading zero on the hour. Every format here is fixed to US
     * English, so weekday names, month names and the AM/PM marker parse and print the same
     * whatever the device locale is.
     */
    private final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", new Locale("en", "US"));
    /**
     * Parses and prints the feed's 12-hour times with a two-digit hour, such as "09:05 AM".
     */
    private final DateFormat TIME_FEED_FORMAT = new SimpleDateFormat("hh:mm a", new Locale("en", "US"));
    /**
     * Parses feed times that carry no AM/PM marker as 24-hour times, such as "14:30".
     */
    private final DateFormat TIME_FEED_FORMAT_MIL = new SimpleDateFormat("HH:mm", new Locale("en", "US"));
    /**
     * The feed's date form: full weekday name, short month, day and year. Parsing a date alone
     * gives midnight in the default time zone.
     */
    private final DateFormat FEED_FORMAT = new SimpleDateFormat("EEEE, MMM dd, yyyy", new Locale("en", "US"));
    /**
     * Reads a feed date joined by a space to a time already normalized by calendarTime, giving the
     * calendar begin and end instants.
     */
    private final DateFormat FEED_FORMAT_WITH_TIME = new SimpleDateFormat("EEEE, MMM dd, yyyy hh:mm a" , new Locale("en","US"));

    /**
     * The same date as FEED_FORMAT but with the full month name; used only for the on-screen date.
     */
    private final DateFormat LAYOUT_FORMAT = new SimpleDateFormat("EEEE, MMMM dd, yyyy", new Locale("en", "US"));

    /**
     * The record that every view and click handler reads. It is set from the EVENT_DTO argument or
     * replaced by the fetched record in RetrieveDetailTask.onPostExecute, and it is null until one
     * of those runs.
     */
    private ActivityDTO activityDTO;

    /**
     * Stores only the record id; the other path in onCreateView needs an "EVENT_DTO" argument that
     * this factory never sets.
     */
    public static ActivityDetailFragment newInstance(final String recordID) {
        Bundle args = new Bundle();
        args.putString("recordID", recordID);
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.event_details_fragment, container, false);
        // Simple XML reader, used only to turn the EVENT_DTO argument back into an ActivityDTO.
        Serializer serializer = new Persister();

        try {
            // Arguments must be present; a null bundle fails here and the catch below rethrows it
            // unchecked.
            if (getArguments().containsKey("recordID")) {
                String detailID = getArguments().getString("recordID");
                // The fetch runs asynchronously, so on a first creation activityDTO is normally
                // still null below, and onPostExecute fills the view later.
                new RetrieveDetailTask(getActivity(), detailID).execute();
                // details are filled in once the task has loaded them
                if (activityDTO != null) {
                    setEventDetails(rootView);
                }
            } else{
                String eventDtoXML = getArguments().getString("EVENT_DTO");
                // The argument must be XML that Simple can map onto ActivityDTO; a parse error
                // ends view creation with a RuntimeException.
                activityDTO = serializer.read(ActivityDTO.class, eventDtoXML);
                // The passed-in DTO stays as the base. The fetch by its id refreshes the other
                // fields, while onPostExecute keeps the start and end values from this DTO.
                new RetrieveDetailTask(getActivity(), activityDTO.getId()).execute();

                // hide the location section
                rootView.findViewById(R.id.locationDivider).setVisibility(View.GONE);
                // Stays hidden until setEventDetails uses the program id to decide whether the
                // location section belongs on screen.
                rootView.findViewById(R.id.locationSection).setVisibility(View.GONE);
                // Listeners are attached now because activityDTO already exists; onPostExecute
                // attaches them again, replacing these.
                addOnClickListeners(rootView);
            }

            return rootView;
        } catch (Exception e) {
            // Checked parse exceptions are wrapped too, so any failure here surfaces as an
            // unchecked crash of view creation.
            throw new RuntimeException(e);
        }
    }

    private void addOnClickListeners(View rootView) {
        final RelativeLayout calendarButton = (RelativeLayout) rootView.findViewById(R.id.addCalendarButton);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Asks a calendar app to create an event prefilled with the title, the city as
                // location, the description and the begin and end instants; nothing is written to
                // the calendar directly.
                Intent event_intent = new Intent(Intent.ACTION_INSERT);

                event_intent.setType("vnd.android.cursor.item/event");

                event_intent.putExtra(CalendarContract.Events.TITLE, activityDTO.getTitle());
                event_intent.putExtra(CalendarContract.Events.EVENT_LOCATION, activityDTO.getCity());

                // A description that holds an image tag or is longer than 500 characters is sent
                // as an empty string; for example, a 501-character description leaves the event
                // description blank.
                if (activityDTO.getDescription().contains("img") || activityDTO.getDescription().length() > 500) {
                    event_intent.putExtra(CalendarContract.Events.DESCRIPTION, "");
                } else {
                    event_intent.putExtra(CalendarContract.Events.DESCRIPTION, activityDTO.getDescription());
                }

                event_intent.putExtra(CalendarContract.Events.ALL_DAY, false);

                try {
                    Long beginTime = null;
                    Long endTime = null;

                    // With both a start date and a start time, the time is normalized first; for
                    // example, "14:30" becomes "02:30 PM" before it is joined to the date. With
                    // only a date, the event begins at midnight of that day.
                    if(!activityDTO.getStartDate().isEmpty() && !activityDTO.getStartTime().isEmpty()){
                        beginTime = FEED_FORMAT_WITH_TIME.parse(activityDTO.getStartDate() + " " + calendarTime(activityDTO.getStartTime())).getTime();
                    }else if(!activityDTO.getStartDate().isEmpty()){
                        beginTime = FEED_FORMAT.parse(activityDTO.getStartDate()).getTime();
                    }

                    // The end falls back in order: end date and time, then end date alone at
                    // midnight, then end time on the start date. For example, an end time of
                    // "16:00" with no end date gives 04:00 PM on the start date.
                    if(!activityDTO.getEndDate().isEmpty() && !activityDTO.getEndTime().isEmpty()){
                        endTime = FEED_FORMAT_WITH_TIME.parse(activityDTO.getEndDate() + " " + calendarTime(activityDTO.getEndTime())).getTime();
                    }else if(!activityDTO.getEndDate().isEmpty()){
                        endTime = FEED_FORMAT.parse(activityDTO.getEndDate()).getTime();
                    }else if(!activityDTO.getEndTime().isEmpty()){
                        endTime = FEED_FORMAT_WITH_TIME.parse(activityDTO.getStartDate() + " " + calendarTime(activityDTO.getEndTime())).getTime();
                    }

                    // The calendar opens only when both instants resolved; if either is missing,
                    // the click does nothing visible.
                    if (beginTime != null && endTime != null) {
                        event_intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
                        event_intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
                        startActivity(event_intent);
                    }

                } catch (ParseException e) {
                    // A date or time the formats cannot read is logged with the record id and
                    // title, and no calendar screen opens.
                    Logger.e("", "Activity detail calendar date issue for " + activityDTO.getId() + ", " + activityDTO.getTitle(), e);
                }

            }
        });



        final RelativeLayout shareButton = (RelativeLayout) rootView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onShareClick();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fetches the full record for detailID on a background thread; on completion it merges the
     * record into activityDTO and fills the view.
     */
    private class RetrieveDetailTask extends ItemAsyncTask<ActivityDTO> {
        private final String detailID;

        public RetrieveDetailTask(final Context context, final String detailID) {
            super(context);
            this.detailID = detailID;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            try {
                setItem(new ActivitiesFinder().getDetail(getResources().getString(R.string.serviceURL), detailID));
            } catch (Throwable t) {
                // Any failure is logged and swallowed, and setItem is then never called, so
                // completion falls back to the DTO already held.
                Logger.e("","", t);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The previously held DTO: the one passed in as EVENT_DTO, or null in the
                // record-id path.
                ActivityDTO tempActivity = activityDTO;

                activityDTO = getItem() != null ? getItem() : tempActivity;

                // The schedule fields of a previously held DTO override the fetched ones. When no
                // fetch result arrived, these calls copy the DTO's own values onto itself.
                if(tempActivity != null){
                    activityDTO.setStartDate(tempActivity.getStartDate());
                    activityDTO.setStartTime(tempActivity.getStartTime());

                    activityDTO.setEndDate(tempActivity.getEndDate());
                    activityDTO.setEndTime(tempActivity.getEndTime());
                }

                // If the view is gone or activityDTO is still null, the resulting exception is
                // logged by the catch below instead of crashing.
                setEventDetails(getView());
                addOnClickListeners(getView());
            } catch (Exception e) {
                Logger.e("", "", e);
            }
            super.onPostExecute(o);
        }

    }

    /**
     * Shares the activity as plain text. A chooser is built around an rfc822 intent, and explicit
     * intents for messaging and mail apps are offered alongside it.
     */
    public void onShareClick() {
        StringBuilder text = new StringBuilder();
        // Html.fromHtml strips markup from the title, program title and description so the shared
        // text is plain; the other fields are appended as they are.
        text.append(Html.fromHtml(activityDTO.getTitle()));
        text.append("\r\n");
        text.append(activityDTO.getStartDate());
        text.append(" ");
        text.append(activityDTO.getStartTime());
        text.append("\r\n");
        // location name
        text.append(activityDTO.getProgramTitle() == null ? "" : Html.fromHtml(activityDTO.getProgramTitle()));
        text.append("\r\n");
        text.append(activityDTO.getStreet());
        text.append(" ");
        text.append(activityDTO.getAddress1());
        text.append("\r\n");
        text.append(activityDTO.getAddress2());
        text.append("\r\n");
        text.append(activityDTO.getCity());
        text.append(" ");
        text.append(activityDTO.getState());
        text.append(" ");
        text.append(activityDTO.getZip());
        text.append("\r\n");
        text.append("\r\n");
        // description
        text.append(Html.fromHtml(activityDTO.getDescription()));


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activityDTO.getTitle());
        shareIntent.setType("message/rfc822");
        // The chooser's base intent is shareIntent; the apps found below are added to it as extra
        // initial choices.
        Intent intent = Intent.createChooser(shareIntent, "Share via");
        PackageManager pm = getActivity().getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");


        // Lists every app able to send plain text, so the targets below can be picked by package
        // name.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package whose name contains "android.email" becomes the package of the chooser's
            // base intent; if several match, the last one listed wins.
            if (packageName.contains("android.email")) {
                shareIntent.setPackage(packageName);
            } else if (packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent targetedShareIntent = new Intent();
                targetedShareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                targetedShareIntent.setAction(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                // An mms package receives the text alone; an "android.gm" package also gets the
                // subject and the rfc822 type.
                if (packageName.contains("twitter") || packageName.contains("mms")) {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
                } else if (packageName.contains("android.gm")) {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, activityDTO.getTitle());
                    targetedShareIntent.setType("message/rfc822");
                }

                intentList.add(new LabeledIntent(targetedShareIntent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(intent);
    }

    /**
     * The feed's time, 12-hour or 24-hour, in the 12-hour form that FEED_FORMAT_WITH_TIME reads
     */
    private String calendarTime(final String time) throws ParseException {
        // The marker test picks the parser. "9:05 AM" contains AM, goes through the 12-hour format
        // and becomes "09:05 AM"; "14:30" has no marker, goes through the 24-hour format and
        // becomes "02:30 PM".
        return TIME_FEED_FORMAT.format(time.matches(".*[AaPp][Mm].*") ? TIME_FEED_FORMAT.parse(time) : TIME_FEED_FORMAT_MIL.parse(time));
    }

    /**
     * Fills every section from activityDTO. It throws ParseException when a date or time does not
     * match the feed formats, which leaves the later sections unfilled.
     */
    @SuppressLint("WrongViewCast")
    private void setEventDetails(View rootView) throws ParseException {
        ((TextView) rootView.findViewById(R.id.eventTitle))
                .setText(activityDTO.getTitle());
        ((TextView) rootView.findViewById(R.id.eventDate))
                .setText(activityDTO.getStartDate().isEmpty() ? "" : LAYOUT_FORMAT.format(FEED_FORMAT.parse(activityDTO.getStartDate())));

        // The same marker test as calendarTime chooses 12-hour or 24-hour parsing. For example,
        // start "14:30" and end "4:00 PM" display as "2:30 PM - 4:00 PM", and an empty end time
        // shows the start alone.
        TextView time = (TextView) rootView.findViewById(R.id.eventTime);
        if (!activityDTO.getStartTime().isEmpty()) {
            Date date = null;
            if (activityDTO.getStartTime().matches(".*[AaPp][Mm].*")) {
                date = TIME_FEED_FORMAT.parse(activityDTO.getStartTime());
            } else {
                date = TIME_FEED_FORMAT_MIL.parse(activityDTO.getStartTime());
            }
            time.setText(TIME_FORMAT.format(date) + (!activityDTO.getEndTime().isEmpty() ? " - " + TIME_FORMAT.format(activityDTO.getEndTime().matches(".*[AaPp][Mm].*") ? TIME_FEED_FORMAT.parse(activityDTO.getEndTime()) : TIME_FEED_FORMAT_MIL.parse(activityDTO.getEndTime())) : ""));
        } else {
            // With no start time, the row is removed from the layout.
            time.setVisibility(View.GONE);
        }

        // A null program title leaves the location name as the layout set it; otherwise
        // HTML-escaped ampersands are shown as plain "&".
        if(activityDTO.getProgramTitle() != null){
            ((TextView) rootView.findViewById(R.id.locationName))
                    .setText(activityDTO.getProgramTitle().replaceAll("&amp;", "&"));
        }


        ((TextView) rootView.findViewById(R.id.addressLine1))
                .setText(activityDTO.getStreet() + " "
                        + activityDTO.getAddress1());
        TextView address2 = (TextView) rootView.findViewById(R.id.addressLine2);
        // An empty or null second address line is removed instead of being shown blank.
        if(TextUtils.isEmpty(activityDTO.getAddress2())) {
            address2.setVisibility(View.GONE);
        } else {
            address2.setText(activityDTO.getAddress2());
        }
        ((TextView) rootView.findViewById(R.id.cityStateZip))
                .setText(activityDTO.getCity() + " " + activityDTO.getState() + ", " + activityDTO.getZip());

        final WebView description = (WebView) rootView.findViewById(R.id.description);

        // Every link tapped in the description is handed to another app instead of loading in
        // place.
        description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

               url = url.replaceAll("%22", "");
                url = url.replace("file:///", "");

                try{
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                }catch (ActivityNotFoundException e){
                    Toast.makeText(getActivity(), "Unable to open link.", Toast.LENGTH_SHORT).show();
                }

                // Returning true stops the WebView from navigating by itself, whether or not an
                // app was found.
                return true;
            }
        });

        if (!TextUtils.isEmpty(activityDTO.getDescription())) {
            String html = activityDTO.getDescription();
            // Turns backslash-escaped quotes into plain quotes, so an attribute written as
            // href=\"...\" becomes ordinary HTML.
            html = html.replaceAll("\\\\\"", "\"");

            description.getSettings().setDefaultTextEncodingName("utf-8");
            // An empty description leaves the WebView blank.
            description.loadData(html, "text/html", "UTF-8");
        }

        final RelativeLayout detailButton = (RelativeLayout) rootView.findViewById(R.id.locationDetailButton);
        // Without a program id, the detail button is made invisible but keeps its space, and the
        // address section is shown. With a program id, the address section is hidden and the
        // button opens that program.
        if(TextUtils.isEmpty(activityDTO.getProgramId())) {
            detailButton.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.locationDivider).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.locationSection).setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.locationDivider).setVisibility(View.GONE);
            rootView.findViewById(R.id.locationSection).setVisibility(View.GONE);
            detailButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Bundle arguments = new Bundle();
                    // The program id is passed as a one-element string array under "args".
                    String[] programIds = {activityDTO.getProgramId()};
                    arguments.putStringArray("args", programIds);
                    ProgramDetailFragment nextFragment = new ProgramDetailFragment();
                    nextFragment.setArguments(arguments);

                    FragmentHelper.navigate(getActivity(), nextFragment);
                }
            });
        }
    }

}
