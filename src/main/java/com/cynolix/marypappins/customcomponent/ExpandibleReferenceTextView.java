package com.cynolix.marypappins.customcomponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.marypappins.R;

/**
 * Title row with an arrow that shows or hides a content layout bound in restoreState. Both are
 * animated, and the resulting state is stored in SharedPreferences.
 */
public class ExpandibleReferenceTextView extends RelativeLayout implements View.OnClickListener {

    private OnExpandChangeListener listener = null;
    private SharedPreferences preferences;
    private String preferenceTag;
    private AttributeSet attributes;

    private TextView titleView;

    // User interface controls
    ImageButton toggleButton;
    LinearLayout content;

    // Animations to toggle visible vs collapsed states
    private Animation expandArrowAnimation;    // arrow rotation for status-close --> status-open
    private Animation collapseArrowAnimation;    // arrow rotation for status-open --> status-close
    private Animation showAnimation;        // show content for status-open
    private Animation hideAnimation;        // hide content for status-close

    private int titleResId;  //Title
    private int contentResId;  //Content to show/hide
    private int expandedByDefault; // true/false to determine if the view is expanded by default

    // state
    boolean expanded;

    // whether the animations are running
    boolean animating;

    /**
     * Does nothing until a listener has been set.
     */
    final void notifyListener() {
        if (listener != null) {
            listener.onExpandChanged(this, !expanded);
        }
    }

    /**
     * Sets the listener to notify when the expandable status changed via click action.
     */
    public void setListener(OnExpandChangeListener aListener) {
        listener = aListener;
    }

    /**
     * Return the preferences tag to store the expand/collapse state.
     *
     * @return preferencesTag the preferences tag to store the expand/collapse state
     */
    public String getPreferenceTag() {
        return preferenceTag;
    }

    /**
     * Constructor to inflate this view from XML
     * Optionally reads extra attributes to set the title and content visibility
     *
     * @param context Context of the layout
     * @param attrs      Attributes to read
     */
    public ExpandibleReferenceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.expandible_result, this, true);
        this.titleView = (TextView) findViewById(R.id.erTitleTV);
        this.toggleButton = (ImageButton) findViewById(R.id.imageBtn);

        // Read attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        titleResId = a.getResourceId(R.styleable.CustomTextView_ctvTitle, 0);
        contentResId = a.getResourceId(R.styleable.CustomTextView_ctvExpandedContent, 0);
        expandedByDefault = a.getBoolean(R.styleable.CustomTextView_ctvExpanded, true) ? 1  : 0;
        setTitleFromResource(context);

        // register click listeners
        toggleButton.setOnClickListener(this);
        // A click anywhere on the row toggles, not only a click on the arrow.
        this.setOnClickListener(this);

        // complete animations
        expandArrowAnimation = AnimationUtils.loadAnimation(context, R.anim.image_rotate_to_collapsed);
        collapseArrowAnimation = AnimationUtils.loadAnimation(context, R.anim.image_rotate_to_expandible);
        // Grows the content vertically from zero to full height, anchored at the top; hiding is
        // the reverse in half the time.
        showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        showAnimation.setDuration(300); // ms
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        animating = false;
        // The arrow listeners, not the content listeners, clear animating and update expanded.
        collapseArrowAnimation.setAnimationListener(new CollapseAnimationListener(this));
        expandArrowAnimation.setAnimationListener(new ExpandAnimationListener(this));

        a.recycle();
    }

    /**
     * Binds the content view and the preferences used to store the expand/collapse state
     *
     * @param container      the view that contains the content to show/hide
     * @param preferencesTag the preferences tag that stores the state
     * @param sharedPreferences the preferences used to store the state
     */
    public void restoreState(View container, String preferencesTag, SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
        this.preferenceTag = preferencesTag;

        // content stays null if no view with contentResId is in container; clicks then do nothing
        // and the toggle stays as inflated.
        content = (LinearLayout) container.findViewById(contentResId);
        if (content != null) {

            // make toggle visible
            toggleButton.setVisibility(View.VISIBLE);

            // expanded is taken from the content's current visibility.
            updateToggleIcon();
        }
    }

    private void updateToggleIcon() {
        if (content.getVisibility() == View.VISIBLE) {
            expanded = true;
            toggleButton.setBackgroundResource(R.drawable.ic_expand_more_white_48dp);
        } else {
            expanded = false;
            toggleButton.setBackgroundResource(R.drawable.ic_expand_less_white_48dp);
        }
    }

    /**
     * Hides at once, with no animation, no saved preference and no listener call.
     */
    public void collapse() {
        if (content != null) {
            content.setVisibility(View.GONE);
            updateToggleIcon();
        }
    }

    /**
     * Saves the expanded status in persistent storage
     * if preferences were set
     */
    final void savePreference() {
        // Stores 1 for visible and 0 otherwise under preferenceTag; apply writes asynchronously.
        if (content != null && preferences != null) {
            SharedPreferences.Editor spe = preferences.edit();
            spe.putInt(preferenceTag, content.getVisibility() == View.VISIBLE ? 1 : 0);
            spe.apply();
        }
    }

    /**
     * Sets the title of this component
     * @param c Context to use to access resources and app-specific functionality
     */
    public void setTitleFromResource(Context c) {
        if (titleResId != 0) {
            String title = c.getString(titleResId);
            titleView.setText(title);
        }
    }
    public void setText(String text){
        titleView.setText(text);
    }

    public String getText(){
        return titleView.getText().toString();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // animating blocks further clicks until the arrow animation ends.
        if (!animating && content != null) {
            animating = true;
            animate(expanded);
        }

    }

    /**
     * Triggers expand or collapse animation based on current expand state
     */
    private void animate(boolean isExpanded) {
        if (content != null) {
            // start rotation of arrow
            toggleButton.startAnimation(isExpanded ? collapseArrowAnimation : expandArrowAnimation);

            // nested layout should scale in/out
            content.startAnimation(isExpanded ? hideAnimation : showAnimation);
        }
    }


    /**
     * Set the same shared preferences for the content state setting.
     *
     * @param sharedPreferences SharedPreferences to set as shared preferences
     */
    public void setPreferences(SharedPreferences sharedPreferences) {
        // Unlike restoreState, this leaves the tag and content unchanged.
        this.preferences = sharedPreferences;
    }

}
