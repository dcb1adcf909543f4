/*
 * Shows a row of five star images, colouring the first N and showing or hiding the rest. It
 * inflates its layout into itself, then binds the five star slots and a content view. A background
 * given to the view is passed on to that content view. getNextStarPoint reports where the next
 * uncoloured star sits, in the parent's coordinates.
 */
package cn.obvalia.customer.afterclass.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.obvalia.junior.afterclass.R;

public class ClassroomStarView extends FrameLayout {

    /**
     * The five images are slots in left-to-right order; getStarImage addresses them with 1-based
     * positions.
     */
    private ImageView star0Image;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private View contentView;

    private int starCount;
    private boolean showEmptyStars;
    /**
     * Has no field initializer, so a drawable stored by setBackground while the FrameLayout
     * constructor runs is still here when bindViews applies it.
     */
    private Drawable background;

    public ClassroomStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        bindViews();
        starCount = 0;
        showEmptyStars = true;
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_star, this);
    }

    @Nullable
    private ImageView getStarImage(int index) {
        if (index == 1) {
            return star0Image;
        }
        if (index == 2) {
            return star1Image;
        }
        if (index == 3) {
            return star2Image;
        }
        if (index == 4) {
            return star3Image;
        }
        if (index == 5) {
            return star4Image;
        }
        return null;
    }

    private void bindViews() {
        star0Image = findViewById(R.id.star0);
        star1Image = findViewById(R.id.star1);
        star2Image = findViewById(R.id.star2);
        star3Image = findViewById(R.id.star3);
        star4Image = findViewById(R.id.star4);
        contentView = findViewById(R.id.content);

        // A background set during super construction is applied once the content view exists
        if (null != background && null != contentView) {
            contentView.setBackground(background);
        }
    }

    public void setShowEmptyStars(boolean show) {
        // Only stored; it changes nothing on screen until the next setStars call.
        showEmptyStars = show;
    }

    @Nullable
    public Point getNextStarPoint() {
        // starCount + 1 is the first uncoloured slot, e.g. 2 stars gives position 3, star2Image; 5
        // or more stars returns null.
        ImageView imageView = getStarImage(starCount + 1);
        if (null == imageView) {
            return null;
        }

        // Child bounds are relative to this view, so adding getLeft and getTop moves them into the
        // parent's space, e.g. a star from 40 to 80 in a view whose left is 100 gives x = 160. The
        // y value is the star's bottom edge.
        int xPosition = (imageView.getLeft() + imageView.getRight()) / 2 + getLeft();
        int yPosition = imageView.getBottom() + getTop();
        return new Point(xPosition, yPosition);
    }

    @Override
    public void setBackground(Drawable background) {
        // Stored so that a call made before the content view exists can still be applied later in
        // bindViews.
        this.background = background;
        if (null != contentView) {
            contentView.setBackground(background);
        }
    }

    public void setStars(int stars) {
        // The count is kept even when it is outside 0 to 5.
        starCount = stars;
        // Slots below the count switch to the coloured star; no slot is ever changed back to an
        // uncoloured image here.
        if (stars > 0) {
            star0Image.setImageResource(R.drawable.call_star_color);
        }

        if (stars > 1) {
            star1Image.setImageResource(
                    R.drawable.call_star_color);
        }

        if (stars > 2) {
            star2Image.setImageResource(R.drawable.call_star_color);
        }

        if (stars > 3) {
            star3Image.setImageResource(R.drawable.call_star_color);
        }

        if (stars > 4) {
            star4Image.setImageResource(R.drawable.call_star_color);
        }

        // Above 4, all five slots are shown. For 0 to 4, only the slots from position stars+1
        // upward are shown or hidden by showEmptyStars, e.g. 3 stars with the flag off hides
        // star3Image and star4Image. Coloured slots keep their current visibility, and a negative
        // count changes no visibility at all.
        if (stars > 4) {
            star0Image.setVisibility(View.VISIBLE);
            star1Image.setVisibility(View.VISIBLE);
            star2Image.setVisibility(View.VISIBLE);
            star3Image.setVisibility(View.VISIBLE);
            star4Image.setVisibility(View.VISIBLE);
        } else if (stars == 4) {
            star4Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
        } else if (stars == 3) {
            star3Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star4Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
        } else if (stars == 2) {
            star2Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star3Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star4Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
        } else if (stars == 1) {
            star1Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star2Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star3Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star4Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
        } else if (stars == 0) {
            star0Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star1Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star2Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star3Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
            star4Image.setVisibility(showEmptyStars ? View.VISIBLE : View.GONE);
        }
    }
}
