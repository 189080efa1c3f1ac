// Stand-in for the app-rating dialog library, which no registry serves here: the callbacks the
// activity passed to AppRatingDialog.Builder.create() receives when it implements this interface.
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
