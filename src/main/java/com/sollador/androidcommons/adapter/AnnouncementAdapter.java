/*
 * Feeds an expandable list with announcement groups, where each group's announcements are its
 * children. Every group and child lookup indexes straight into the supplied list. A new row view
 * is inflated on each call rather than reusing convertView. Each child row shows the title, a
 * short description rendered from HTML, and the creation date. The last child of a group hides its
 * bottom divider.
 */
package com.sollador.androidcommons.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dto.AnnouncementDTO;
import com.sollador.androidcommons.dto.AnnouncementGroupDTO;

import java.util.List;

/**
 * Announcements Adapter.
 *
 */
public class AnnouncementAdapter extends BaseExpandableListAdapter {

    private final FragmentActivity activity;
    /**
     * The adapter reads this list directly without copying it, so the list's order and sizes
     * decide positions and counts.
     */
    private final List<AnnouncementGroupDTO> groups;

    /**
     * Construction specifying the activity and the announcement groups.
     *
     * @param activity activity
     * @param groups   list of AnnouncementGroupDTO
     */
    public AnnouncementAdapter(FragmentActivity activity, List<AnnouncementGroupDTO> groups) {
        super();
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the AnnouncementDTO at childPosition within its group.
        return groups.get(groupPosition).getAnnouncements().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All child ids are 0, and hasStableIds returns false, so the list cannot tell children
        // apart by id.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated against the parent without attaching, and convertView is not
        // reused, so every call builds a fresh row.
        View dataView = inflater.inflate(R.layout.announcement_detail, parent, false);

        TextView header =  dataView.findViewById(R.id.label);

        AnnouncementDTO announcement = groups.get(groupPosition).getAnnouncements().get(childPosition);
        header.setText(announcement.getTitle());

        TextView description =  dataView.findViewById(R.id.description);
        // The short description is trimmed and then parsed as HTML, so its markup is shown as
        // formatting rather than as raw tags.
        description.setText(Html.fromHtml(announcement.getShortDescription().trim()));

        TextView dateLabel =  dataView.findViewById(R.id.dateLabel);
        // The creation date is shown as given, prefixed with "Added ".
        dateLabel.setText("Added " + announcement.getCreatedOn());

        header.setText(groups.get(groupPosition).getAnnouncements().get(childPosition).getTitle());
        if (isLastChild) {
            View footer = dataView.findViewById(R.id.item_divider);
            // Only the last child in a group hides its divider, so no separator appears below a
            // group's final item.
            footer.setVisibility(View.GONE);
        }
        return dataView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getAnnouncements().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are also all 0.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Group rows show only the group title and are rebuilt on every call like child rows.
        View header = inflater.inflate(R.layout.row_announcement_group, parent, false);
        TextView label =  header.findViewById(R.id.label);
        label.setText(groups.get(groupPosition).getTitle());
        return header;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
