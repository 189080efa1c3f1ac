// Stand-in for the app-rating dialog library, which no registry serves here: a rating dialog
// shown as a plain android.app.AlertDialog built in code from the Builder's values.
package com.stepstone.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder setters only store resource ids and flags; show() turns them into a vertical layout of
 * description, five-star bar, note and, when enabled, comment field inside an AlertDialog. The
 * note follows the bar: rating 3 with four notes shows the third, while 0 or a rating past the
 * list's end shows an empty note. Button taps reach the activity only when it implements
 * RatingDialogListener, and the positive one passes the whole-star rating and the comment text.
 */
public class AppRatingDialog {

    private static final int NUM_STARS = 5;

    private final Activity activity;
    private final Builder builder;

    private AppRatingDialog(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView description = new TextView(activity);
        description.setText(builder.descriptionRes);
        layout.addView(description);

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(NUM_STARS);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(builder.defaultRating);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.starColorRes)));
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView note = new TextView(activity);
        note.setText(noteFor((int) ratingBar.getRating()));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> note.setText(noteFor((int) rating)));
        layout.addView(note);

        EditText comment = new EditText(activity);
        comment.setHint(builder.hintRes);
        comment.setTextColor(color(builder.commentTextColorRes));
        comment.setBackgroundColor(color(builder.commentBackgroundColorRes));
        if (builder.commentInputEnabled) {
            layout.addView(comment);
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(builder.titleRes)
                .setView(layout)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveButtonTextRes, (d, which) -> {
                    if (listener() != null) {
                        listener().onPositiveButtonClicked((int) ratingBar.getRating(), comment.getText().toString());
                    }
                })
                .setNegativeButton(builder.negativeButtonTextRes, (d, which) -> {
                    if (listener() != null) {
                        listener().onNegativeButtonClicked();
                    }
                })
                .setNeutralButton(builder.neutralButtonTextRes, (d, which) -> {
                    if (listener() != null) {
                        listener().onNeutralButtonClicked();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
    }

    private RatingDialogListener listener() {
        return activity instanceof RatingDialogListener ? (RatingDialogListener) activity : null;
    }

    private String noteFor(int rating) {
        if (rating >= 1 && rating <= builder.noteDescriptions.size()) {
            return builder.noteDescriptions.get(rating - 1);
        }
        return "";
    }

    private int color(int colorRes) {
        return activity.getResources().getColor(colorRes, activity.getTheme());
    }

    public static class Builder {

        private int positiveButtonTextRes;
        private int negativeButtonTextRes;
        private int neutralButtonTextRes;
        private List<String> noteDescriptions = new ArrayList<>();
        private int defaultRating;
        private int titleRes;
        private int descriptionRes;
        private boolean commentInputEnabled;
        private int starColorRes;
        private int hintRes;
        private int commentTextColorRes;
        private int commentBackgroundColorRes;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public Builder() {
        }

        public Builder setPositiveButtonText(int textRes) {
            positiveButtonTextRes = textRes;
            return this;
        }

        public Builder setNegativeButtonText(int textRes) {
            negativeButtonTextRes = textRes;
            return this;
        }

        public Builder setNeutralButtonText(int textRes) {
            neutralButtonTextRes = textRes;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            starColorRes = colorRes;
            return this;
        }

        public Builder setHint(int hintRes) {
            this.hintRes = hintRes;
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            commentTextColorRes = colorRes;
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            commentBackgroundColorRes = colorRes;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
