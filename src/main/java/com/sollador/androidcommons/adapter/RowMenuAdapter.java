/*
 * Drives a menu list with three row kinds (items, section headers and logos), chosen by each row's
 * AppMenuItemType. getViewTypeCount and getItemViewType make the list recycle a view only into a
 * row of the same type. That is what lets getView cast a recycled view's tag to the matching
 * holder. getView first inflates a layout and builds a holder when no view is given, then binds
 * the row's data through that holder. Each row's item must be the subclass that matches its type
 * (AppMenuItem, AppMenuSectionHeader or AppMenuLogo), or the casts fail.
 */
package com.sollador.androidcommons.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.AppMenuItem;
import com.sollador.androidcommons.domain.AppMenuItemType;
import com.sollador.androidcommons.domain.AppMenuLogo;
import com.sollador.androidcommons.domain.AppMenuRow;
import com.sollador.androidcommons.domain.AppMenuSectionHeader;
import com.sollador.androidcommons.finder.ImageFinder;

import java.util.List;

public class RowMenuAdapter<T extends AppMenuRow> extends ArrayAdapter<T> {

    private final FragmentActivity activity;

    public RowMenuAdapter(FragmentActivity activity, List<T> list) {
        super(activity, R.layout.row_menu, list);
        this.activity = activity;
    }

    /**
     * Loads the named image from the app's drawables. A null result hides the view with INVISIBLE,
     * keeping its space. A hit makes it VISIBLE again, which matters when the view was recycled
     * from a row whose image was hidden.
     */
    private void displayImage(ImageView imageView, String imageName) {
        Bitmap bitmapFromDrawable = ImageFinder.getBitmapFromDrawable(activity, imageName);
        if (bitmapFromDrawable != null) {
            imageView.setImageBitmap(bitmapFromDrawable);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getViewTypeCount() {
        return AppMenuItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item.getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        // Maps the view type back to its enum constant by ordinal.
        AppMenuItemType menuType = AppMenuItemType.values()[type];

        // Holders are created only here, once per inflated view, and stored as the view's tag for
        // every later reuse.
        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();

            switch (menuType) {

                case ITEM:
                    convertView = inflater.inflate(R.layout.row_menu, parent, false);
                    MenuItemHolder menuItemHolder = new MenuItemHolder();
                    menuItemHolder.label = (TextView) convertView.findViewById(R.id.label);
                    menuItemHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    menuItemHolder.row = convertView.findViewById(R.id.row);
                    menuItemHolder.line = convertView.findViewById(R.id.menuLine);
                    menuItemHolder.count = (TextView) convertView.findViewById(R.id.counter);
                    convertView.setTag(menuItemHolder);
                    break;
                case SECTION_HEADER:
                    convertView = inflater.inflate(R.layout.row_menu_header, parent, false);
                    MenuHeaderHolder menuHeaderHolder = new MenuHeaderHolder();
                    menuHeaderHolder.label = (TextView) convertView.findViewById(R.id.label);
                    menuHeaderHolder.line = convertView.findViewById(R.id.menuLine);
                    convertView.setTag(menuHeaderHolder);
                    break;
                case LOGO:
                    convertView = inflater.inflate(R.layout.row_menu_logo, parent, false);
                    MenuLogoHolder menuLogoHolder = new MenuLogoHolder();
                    menuLogoHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
                    menuLogoHolder.line = convertView.findViewById(R.id.menuLine);
                    convertView.setTag(menuLogoHolder);
                    break;
            }

        }

        // Runs for both new and recycled views; each visibility below is set in both branches
        // because a recycled view may still carry another row's settings.
        switch (menuType) {

            case ITEM:
                AppMenuItem item = (AppMenuItem) getItem(position);
                // A null or empty icon name counts as no icon.
                boolean hasIcon = item.getIconName() != null && !item.getIconName().isEmpty();

                MenuItemHolder menuItemHolder = (MenuItemHolder) convertView.getTag();

                if (item.isShowLineSeparator()) {
                    menuItemHolder.line.setVisibility(View.VISIBLE);
                } else {
                    menuItemHolder.line.setVisibility(View.GONE);
                }
                menuItemHolder.label.setText(item.getTitle());
                menuItemHolder.label.setTextColor(Color.WHITE);

                // Rows with an icon use 16-size text with default gravity; rows without one remove
                // the icon and use 10-size text aligned to the bottom.
                if (hasIcon) {
                    this.displayImage(menuItemHolder.icon, item.getIconName());
                    menuItemHolder.label.setTextSize(16);
                    menuItemHolder.label.setGravity(Gravity.NO_GRAVITY);
                } else {
                    menuItemHolder.icon.setVisibility(View.GONE);
                    menuItemHolder.label.setTextSize(10);
                    menuItemHolder.label.setGravity(Gravity.BOTTOM);
                }
                // A count of 0 hides the badge with INVISIBLE; any other value, negatives
                // included, is shown as text, e.g. 3 becomes "3".
                if (item.getCount() != 0) {
                    menuItemHolder.count.setText(String.valueOf(item.getCount()));
                    menuItemHolder.count.setVisibility(View.VISIBLE);
                } else {
                    menuItemHolder.count.setVisibility(View.INVISIBLE);
                }
                break;

            case SECTION_HEADER:

                // The cast only holds if every SECTION_HEADER row is an AppMenuSectionHeader.
                AppMenuSectionHeader header = (AppMenuSectionHeader) getItem(position);
                MenuHeaderHolder menuHeaderHolder = (MenuHeaderHolder) convertView.getTag();
                menuHeaderHolder.label.setText(header.getLabel());

                if (header.isShowLineSeparator()) {
                    menuHeaderHolder.line.setVisibility(View.VISIBLE);
                } else {
                    menuHeaderHolder.line.setVisibility(View.GONE);
                }
                break;

            case LOGO:
                AppMenuLogo menuLogo = (AppMenuLogo) getItem(position);
                MenuLogoHolder menuLogoHolder = (MenuLogoHolder) convertView.getTag();
                // A logo whose image cannot be found stays in place as INVISIBLE space.
                this.displayImage(menuLogoHolder.logo, menuLogo.getLogoName());

                if (menuLogo.isShowLineSeparator()) {
                    menuLogoHolder.line.setVisibility(View.VISIBLE);
                } else {
                    menuLogoHolder.line.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    /**
     * Views of the item layout, looked up once when it is inflated and kept as the view's tag.
     */
    private static class MenuItemHolder {
        TextView count;
        ImageView icon;
        TextView label;
        View line;
        View row;
    }

    /**
     * Views of the section header layout, kept as the view's tag.
     */
    private static class MenuHeaderHolder {
        TextView label;
        View line;
    }

    /**
     * Views of the logo layout, kept as the view's tag.
     */
    private static class MenuLogoHolder {
        ImageView logo;
        View line;
    }
}
