package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.MovieDetailItem;
import com.sollador.androidcommons.domain.MovieItem;
import com.sollador.androidcommons.finder.ImageFinder;
import com.sollador.androidcommons.webservice.DownloadNetworkImagesTask;
import com.sollador.androidcommons.webservice.MovieDetailAsyncTask;
import com.sollador.androidcommons.widget.FixedHeightSlidingDrawer;
import com.sollador.androidcommons.widget.ShadowView;

/**
 * Shows a movie's details: newInstance stores the movie id and image name as arguments, and
 * onCreateView starts one task that fills the text fields and rating icon and another that
 * downloads the poster image. backPressed lets the host close an open sliding drawer before
 * leaving, fading out the shadow view at the same time.
 */
public class MovieDetailFragment extends BaseFragment
{
    private FixedHeightSlidingDrawer slidingDrawer;
    private ShadowView shadowView;

    public static MovieDetailFragment newInstance(MovieItem movie)
    {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("movieID", movie.getId());
        args.putString("movieURL", movie.getImageName());
        fragment.setArguments(args);

        return fragment;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.movie_detail_fragment, container, false);

        shadowView = (ShadowView)view.findViewById(R.id.shadow);

        slidingDrawer = (FixedHeightSlidingDrawer) view.findViewById(R.id.sliding_drawer);

        // The text fields are filled only when both the view and the downloaded movie are
        // non-null, so a failed lookup leaves the layout's defaults in place.
        new MovieDetailAsyncTask(getActivity(), getArguments().getString("movieID")) {

            @Override
            public void populateView(MovieDetailItem movie) {

                if(view != null && movie != null) {
                    ((TextView)view.findViewById(R.id.title)).setText(movie.getTitle());
                    ((TextView)view.findViewById(R.id.ratingDesc)).setText(movie.getRatingDescription().trim());
                    ((TextView)view.findViewById(R.id.releaseDate)).setText(movie.getReleaseDate());
                    ((TextView)view.findViewById(R.id.runningTime)).setText(movie.getRunningTime());
                    ((TextView)view.findViewById(R.id.genre)).setText(movie.getGenre());
                    ((TextView)view.findViewById(R.id.studio)).setText(movie.getStudio());
                    ((TextView)view.findViewById(R.id.synopsis)).setText(movie.getSynopsis());
                    ((TextView)view.findViewById(R.id.cast)).setText(movie.getCast());
                    ((ImageView)view.findViewById(R.id.ratingImage)).setImageBitmap(ImageFinder.getBitmapFromDrawable(MovieDetailFragment.this.getActivity(), "ico_rating_" + movie.getRating()));
                }
            }
        }.execute();

        new DownloadNetworkImagesTask((ImageView) view.findViewById(R.id.movieImage), getArguments().getString("movieURL"), null, true).execute();

        return view;
    }

    private void hideDrawer()
    {
        reverseAnimateShadow();

        shadowView.requestDisallowInterceptTouchEvent(true);

        slidingDrawer.animateClose();
    }

    /**
     * Returns true when it closed an open drawer, so the host treats the back press as handled;
     * otherwise false lets normal back handling go ahead.
     */
    @Override
    public boolean backPressed()
    {
        if (slidingDrawer.isOpened())
        {
            hideDrawer();
            return true;
        }
        return false;
    }

    /**
     * Fades the shadow from full to zero opacity over 200 ms, then sets it GONE, because the
     * animation does not keep its end state and the shadow would otherwise reappear at full
     * opacity.
     */
    private void reverseAnimateShadow()
    {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                shadowView.setVisibility(View.GONE);
            }
        });
        shadowView.startAnimation(animation);
    }
}
