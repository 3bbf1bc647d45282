/*
 * Lets the user pick remark tags for one item and add free text, then hands both back through
 * OnSaveListener. The constructor parses the item's remark string into tags, copies any previously
 * selected tags and custom text, and builds the popup. renderRemarkOptions fills the container
 * with a tag section and a text field; the tag chips toggle entries in selectedTags. The chips are
 * wrapped into rows only after their host has been laid out. save() reads the text field,
 * dismisses, and passes a copy of the selection; show() and dismiss() both hide the keyboard
 * first.
 */
package com.lanvavia.uhmsco.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.utils.ProductExtrasHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemRemarkPopupWindow {

    public interface OnSaveListener {
        void onSave(List<String> selectedRemarks, String customRemark);
    }

    private final Activity activity;
    private final String title;
    private final List<String> availableTags;
    /**
     * Holds the currently chosen tags, and chip clicks add or remove entries here. It starts as a
     * copy of the caller's list, so toggling does not change the caller's list.
     */
    private final List<String> selectedTags = new ArrayList<>();
    /**
     * Defaults to "" and is replaced only when the caller passes non-empty text. save() later
     * overwrites it with the trimmed input.
     */
    private String customRemark = "";
    private final OnSaveListener listener;

    private PopupWindow popupWindow;
    private LinearLayout remarkContainer;
    private EditText remarkInput;

    public ItemRemarkPopupWindow(Activity activity, String title, String itemRemark, List<String> selectedRemarks,
            String customRemarkText, OnSaveListener listener) {
        this.activity = activity;
        this.title = title;
        this.availableTags = ProductExtrasHelper.parseRemarkTags(itemRemark);
        this.listener = listener;
        if (selectedRemarks != null) {
            this.selectedTags.addAll(selectedRemarks);
        }
        if (!TextUtils.isEmpty(customRemarkText)) {
            this.customRemark = customRemarkText;
        }
        initPopup();
    }

    private void initPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_item_remark, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Focusable so the EditText inside can take text input and raise the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        TextView titleText = popupView.findViewById(R.id.tv_item_title);
        remarkContainer = popupView.findViewById(R.id.remark_container);
        titleText.setText(activity.getString(R.string.item_remark_title, title));

        renderRemarkOptions();

        popupView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        popupView.findViewById(R.id.btn_confirm).setOnClickListener(v -> save());
    }

    private void renderRemarkOptions() {
        // Clears the container first, so calling this again rebuilds the section instead of
        // appending duplicate views.
        remarkContainer.removeAllViews();
        int chipHeight = dp(73);

        if (!availableTags.isEmpty()) {
            remarkContainer.addView(createSectionLabel(activity.getString(R.string.remark_tags)));
            remarkContainer.addView(createHintLabel(activity.getString(R.string.remark_tag_hint)));

            LinearLayout flowHost = createFlowHost();
            remarkContainer.addView(flowHost);

            List<TextView> chips = new ArrayList<>();
            for (String tag : availableTags) {
                TextView chip = createChip(tag, chipHeight);
                updateChipStyle(chip, selectedTags.contains(tag));
                // Each click flips the tag's membership in selectedTags. It then restyles this
                // chip from the list's new state, so the chip's look always follows the list.
                chip.setOnClickListener(v -> {
                    if (selectedTags.contains(tag)) {
                        selectedTags.remove(tag);
                    } else {
                        selectedTags.add(tag);
                    }
                    updateChipStyle(chip, selectedTags.contains(tag));
                });
                chips.add(chip);
            }
            // Row wrapping needs the host's real width, which is only known after layout, and
            // posting defers the work until then. Until it runs, the chips are not attached to any
            // parent.
            flowHost.post(() -> layoutChipsInRows(flowHost, chips));
        } else {
            // With no parsed tags only a hint is shown, but the free-text field below is still
            // added.
            remarkContainer.addView(createHintLabel(activity.getString(R.string.item_remark_no_tags)));
        }

        remarkContainer.addView(createSectionLabel(activity.getString(R.string.remark_supplement)));
        // A fresh EditText is created on each render and kept in remarkInput, which save() reads.
        remarkInput = new EditText(activity);
        remarkInput.setHint(activity.getString(R.string.custom_remark_hint));
        remarkInput.setText(customRemark);
        remarkInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        remarkInput.setMinHeight(dp(56));
        remarkInput.setBackgroundResource(R.drawable.gray_line);
        int padding = dp(12);
        remarkInput.setPadding(padding, padding, padding, padding);
        remarkContainer.addView(remarkInput);
    }

    private void save() {
        if (remarkInput != null) {
            // Trimmed before saving, so a remark made only of spaces comes back as "".
            customRemark = remarkInput.getText().toString().trim();
        }
        dismiss();
        if (listener != null) {
            // Passes a copy, so later chip toggles in this popup do not change the list the
            // listener received.
            listener.onSave(new ArrayList<>(selectedTags), customRemark);
        }
    }

    public void show() {
        // Prevents calling showAtLocation on a PopupWindow that is already showing.
        if (popupWindow.isShowing()) {
            return;
        }
        // Hides any keyboard open in the activity before the popup covers it.
        hideKeyboard();
        View decorView = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        hideKeyboard();
        popupWindow.dismiss();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the activity's focused view for the window token; when nothing is focused, no
        // keyboard is hidden.
        View focusedView = activity.getCurrentFocus();
        if (imm != null && focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    private TextView createSectionLabel(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        int padding = dp(10);
        label.setPadding(0, padding, 0, padding / 2);
        return label;
    }

    private TextView createHintLabel(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(android.graphics.Color.parseColor("#888888"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setPadding(0, 0, 0, dp(8));
        return label;
    }

    private LinearLayout createFlowHost() {
        LinearLayout flowHost = new LinearLayout(activity);
        flowHost.setOrientation(LinearLayout.VERTICAL);
        flowHost.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return flowHost;
    }

    private TextView createChip(String text, int chipHeight) {
        int hPadding = dp(26);
        int vPadding = dp(16);
        TextView chip = new TextView(activity);
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(hPadding, vPadding, hPadding, vPadding);
        chip.setMinHeight(chipHeight);
        chip.setBackgroundResource(R.drawable.beverage_option_chip);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, dp(10), dp(10));
        chip.setLayoutParams(lp);
        return chip;
    }

    private void updateChipStyle(TextView chip, boolean selected) {
        // setSelected sets the view's selected state, which state-aware backgrounds can draw from.
        // Text color and weight are set here directly.
        chip.setSelected(selected);
        if (selected) {
            chip.setTextColor(Color.WHITE);
            chip.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            chip.setTextColor(android.graphics.Color.parseColor("#333333"));
            chip.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Greedily packs chips left to right and opens a new horizontal row when the next chip would
     * pass maxWidth. A chip wider than maxWidth gets a row to itself. Example: with maxWidth 600
     * px and chip widths (margins included) of 250, 250 and 200, the rows are [250, 250] and
     * [200], since 500 + 200 exceeds 600.
     */
    private void layoutChipsInRows(LinearLayout flowHost, List<TextView> chips) {
        flowHost.removeAllViews();
        int maxWidth = flowHost.getWidth();
        // If the host has not been measured yet, falls back to the screen width minus 120 dp.
        if (maxWidth <= 0) {
            maxWidth = activity.getResources().getDisplayMetrics().widthPixels - dp(120);
        }

        LinearLayout currentRow = null;
        int currentWidth = 0;
        for (TextView chip : chips) {
            // Unspecified specs give each chip its natural width, which the row decision needs
            // before the chip is attached.
            chip.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            LinearLayout.LayoutParams chipLp = (LinearLayout.LayoutParams) chip.getLayoutParams();
            // Includes the 10 dp right margin set in createChip, so the gap between chips counts
            // toward the row width.
            int chipTotalWidth = chip.getMeasuredWidth() + chipLp.leftMargin + chipLp.rightMargin;

            if (currentRow == null || (currentWidth + chipTotalWidth > maxWidth && currentRow.getChildCount() > 0)) {
                currentRow = new LinearLayout(activity);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                flowHost.addView(currentRow);
                currentWidth = 0;
            }

            currentRow.addView(chip);
            currentWidth += chipTotalWidth;
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates: at density 1.5, dp(73) is
     * 109.5 and becomes 109.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, activity.getResources().getDisplayMetrics());
    }
}
