/*
 * Lists announcement groups in an expandable list, keeps only the categories enabled through
 * AnnouncementHelper, expands every group, and shows a no-content message when none remain.
 * Tapping a child opens its link in an HtmlFragment; if it has no link, its detail is fetched and
 * the description is opened there instead. The groups list is the same instance the adapter was
 * built with, so each refresh replaces its contents in place and then notifies the adapter.
 */
package com.sollador.androidcommons.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.AnnouncementAdapter;
import com.sollador.androidcommons.dto.AnnouncementDTO;
import com.sollador.androidcommons.dto.AnnouncementDetailDTO;
import com.sollador.androidcommons.dto.AnnouncementGroupDTO;
import com.sollador.androidcommons.finder.AnnouncementFinder;
import com.sollador.androidcommons.rest.ItemAsyncTask;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.AnnouncementHelper;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementFragment extends BaseFragment implements ExpandableListView.OnChildClickListener
{

    /**
     * Shared by reference with the adapter; it must be changed in place and never reassigned.
     */
    private final List<AnnouncementGroupDTO> groups = new ArrayList<AnnouncementGroupDTO>();
    private AnnouncementAdapter adapter;
    private ExpandableListView list;
    private TextView noContentTextView;

    public AnnouncementFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Announcements");

        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.announcement, container, false);

        list = (ExpandableListView) rootView.findViewById(R.id.announcementList);
        // No dividers and no expand arrow.
        list.setDividerHeight(0);
        list.setGroupIndicator(null);

        list.setOnChildClickListener(this);

        adapter = new AnnouncementAdapter(getActivity(), groups);
        list.setAdapter(adapter);

        noContentTextView = (TextView) rootView.findViewById(R.id.no_content);
        noContentTextView.setText(R.string.no_content);
        // Hidden until the first refresh decides whether any group is left.
        noContentTextView.setVisibility(View.INVISIBLE);

        // Loading starts on every view creation.
        setTask(new RefreshDataTask().execute());

        return rootView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // The positions index straight into groups, so groups must match what the adapter was last
        // notified about.
        AnnouncementDTO child = groups.get(groupPosition).getAnnouncements().get(childPosition);

        // A non-empty link opens directly without a fetch; a null or empty link triggers a detail
        // fetch.
        if (child.getLink() != null && !(child.getLink().isEmpty()))
        {
            HtmlFragment nextFragment = new HtmlFragment();
            nextFragment.setContent(child.getLink());
            FragmentHelper.navigate(getFragmentManager(), nextFragment);

        }else{
        setTask(new RetrieveDetailTask(child.getId()).execute());
             }


        // Reports every child click as handled.
        return true;
    }


    private class RetrieveDetailTask extends ItemAsyncTask<AnnouncementDetailDTO>
    {
        private final String detailID;


        public RetrieveDetailTask(final String detailID)
        {
            super(AnnouncementFragment.this.getActivity());
            this.detailID = detailID;
        }

        @Override
        protected String[] doInBackground(Void... voids)
        {
            try
            {
                setItem(new AnnouncementFinder().getDetail(getActivity().getString(R.string.serviceURL), detailID));
            }
            catch (Throwable t)
            {
                // The error is recorded with setException and logged, and the item is then never
                // set.
                setException(t);
                Logger.e("", "", t);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
                AnnouncementDetailDTO announcementDTO = getItem();

                // A failed fetch shows nothing; only a loaded detail opens a page, after
                // backslash-escaped quotes are turned into plain quotes.
                if (announcementDTO != null) {
                    HtmlFragment nextFragment = new HtmlFragment();
                    nextFragment.setContent(announcementDTO.getDescription().replaceAll("\\\\\"", "\""));

                    FragmentHelper.navigate(getFragmentManager(),nextFragment);
                }

            super.onPostExecute(o);
        }

    }
    private class RefreshDataTask extends ListAsyncTask<AnnouncementGroupDTO>
    {

        public RefreshDataTask()
        {
            super(AnnouncementFragment.this.getActivity());
        }

        @Override
        protected String[] doInBackground(Void... voids)
        {
            try
            {
                // The installation description is passed along with the service URL to the group
                // lookup.
                List<AnnouncementGroupDTO> announcementDTOs = new AnnouncementFinder()
                        .findGroups(getActivity().getResources().getString(R.string.serviceURL), InstallationHelper.getInstallationDescription());
                setRetrievedRows(announcementDTOs);
            }
            catch (Throwable t)
            {
                setException(t);
                Logger.e("", "", t);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            updateRows(groups);
            List<AnnouncementGroupDTO> announcementGroups = getRetrievedRows();

            List<AnnouncementGroupDTO> filteredGroups = new ArrayList<>();

            AnnouncementHelper helper = new AnnouncementHelper(getContext());

            // Keeps only the groups whose category AnnouncementHelper reports as enabled; for
            // example, with three groups of which one is disabled, two are shown.
            for(AnnouncementGroupDTO group: announcementGroups){
                if(helper.isAnnouncementCategoryEnabled(group.getId())){
                    filteredGroups.add(group);
                }
            }

            // The retrieved rows are replaced by the filtered list.
            setRetrievedRows(filteredGroups);
            // Cleared and refilled in place so that the adapter, which holds this same list, sees
            // the new groups.
            groups.clear();
            groups.addAll(filteredGroups);
            adapter.notifyDataSetChanged();

            // expand all groups
            int groupCount = adapter.getGroupCount();
            // Runs i from 1 to the group count and expands index i - 1, so every group from 0 to
            // count - 1 is opened.
            for (int i = 1; i <= groupCount; i++)
            {
                list.expandGroup(i - 1);
            }

            // With no group left, the message shows and the list is hidden; otherwise the reverse.
            if (adapter.getGroupCount() == 0)
            {
                noContentTextView.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
            }
            else
            {
                noContentTextView.setVisibility(View.INVISIBLE);
                list.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(o);
        }
    }

}
