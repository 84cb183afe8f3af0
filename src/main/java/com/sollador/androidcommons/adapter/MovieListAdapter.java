/*
 * Binds each MovieItem to a movie layout with a title and a bitmap, reusing the recycled view when
 * the list offers one instead of inflating a new one.
 */
package com.sollador.androidcommons.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.MovieItem;

import java.util.List;

public class MovieListAdapter<T extends MovieItem> extends ArrayAdapter<T> {

	private final FragmentActivity activity;

	private final List<T> movies;

	public MovieListAdapter(FragmentActivity activity, List<T> list) {
		super(activity, R.layout.movie_item_layout, list);
		this.activity = activity;
		this.movies = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieItem movieItem = movies.get(position);
		// A recycled row is reused as is; both the title and the image are set below, so nothing
		// from the movie it showed before survives.
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.movie_item_layout, parent, false);
		}

		TextView text = (TextView) view.findViewById(R.id.movieTitle);
		text.setText(movieItem.getTitle());

		// Without an image the drawable is cleared, so a recycled view does not keep the previous
		// movie's picture.
		if(movieItem.getImage() != null){
			ImageView imageView = (ImageView) view.findViewById(R.id.movieImage);
			imageView.setImageBitmap(movieItem.getImage());
		} else {
			((ImageView) view.findViewById(R.id.movieImage)).setImageDrawable(null);
		}

		return view;
	}
}
