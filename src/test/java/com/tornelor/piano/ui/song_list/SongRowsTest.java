/*
 * Inflates the song list's rows inside a bare Robolectric activity and checks their views: the
 * rating bar's three stars with ratings outside its range, the locked row's unlock button
 * children, and the load-more adapter. That adapter wraps another adapter and adds one footer row
 * after its songs. The footer can be hidden and shown again, and changes in the wrapped adapter
 * reach the wrapper's observers.
 */
package com.tornelor.piano.ui.song_list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tornelor.piano.ui.song_list.adapter.SongListLoadMoreAdapter;
import com.tornelor.piano.ui.song_list.custom_views.RatingBarWithStars;
import com.tornelor.piano.ui.song_list.custom_views.UnlockView;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongRowsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View inflate(int layout) {
        // The throwaway parent gives the root its layout params, and false keeps the view
        // unattached.
        return LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
    }

    private static Drawable star(RatingBarWithStars ratingBar, int index) {
        return ((ImageView) ratingBar.getChildAt(index)).getDrawable();
    }

    @Test
    public void ratedRowShowsAtMostThreeFilledStars() {
        RatingBarWithStars ratingBar = inflate(R.layout.b6).findViewById(R.id.ratingBar);
        assertEquals(3, ratingBar.getChildCount());
        // A rating of 1 fills only the first star, so stars 0 and 2 provide the filled and empty
        // drawables that later checks compare by identity.
        ratingBar.setRating(1);
        Drawable filled = star(ratingBar, 0);
        Drawable empty = star(ratingBar, 2);
        assertNotSame(filled, empty);

        // 7 is above the three stars: all are filled, so the last star reuses the filled drawable;
        // -2 leaves every star empty.
        ratingBar.setRating(7);
        assertSame(filled, star(ratingBar, 2));
        ratingBar.setRating(-2);
        assertSame(empty, star(ratingBar, 0));
    }

    @Test
    public void lockedRowHoldsTheUnlockButtonWithItsIconAndSpinner() {
        UnlockView unlock = inflate(R.layout.b3).findViewById(R.id.unlockButton);
        assertNotNull(unlock.findViewById(R.id.fz));
        assertEquals(ProgressBar.class, unlock.findViewById(R.id.fw).getClass());
    }

    @Test
    public void loadMoreRowFollowsTheSongsUntilTheListIsComplete() {
        // A stub adapter standing in for two songs with plain views.
        RecyclerView.Adapter<RecyclerView.ViewHolder> songs = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        SongListLoadMoreAdapter adapter = new SongListLoadMoreAdapter(activity, songs, 0);
        // Two songs plus the footer gives 3.
        assertEquals(3, adapter.getItemCount());
        // Position 2, just past the songs, is the footer; its view type makes a ProgressBar.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(2));
        assertEquals(ProgressBar.class, footer.itemView.getClass());

        // Hiding drops the footer, giving 2; showing brings it back, giving 3.
        adapter.onHideLoadMore();
        assertEquals(2, adapter.getItemCount());
        adapter.onShowLoadMore();
        assertEquals(3, adapter.getItemCount());

        // A song moved in the wrapped list moves in the wrapper's list too.
        int[] moved = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moved[0] = fromPosition;
                moved[1] = toPosition;
            }
        });
        // Songs come before the footer, so the positions reach the observer unchanged: 0 to 1.
        songs.notifyItemMoved(0, 1);
        assertArrayEquals(new int[] {0, 1}, moved);
    }
}
