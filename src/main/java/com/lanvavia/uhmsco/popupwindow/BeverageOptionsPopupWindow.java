/*
 * Builds a full-screen popup where a customer customises one goods item through option groups,
 * paid add-ons, shop remark tags and a free-text remark. The constructor inflates the layout,
 * seeds the selection lists from the helper's defaults, renders chip sections into the options
 * container and shows the starting price. Chip clicks change the selection lists held in fields,
 * then restyle the chips and recompute the price from the source item plus the current selections.
 * On confirm, a deep copy of the source receives the selections through ProductExtrasHelper, the
 * popup closes and the copy goes to the listener.
 */
package com.lanvavia.uhmsco.popupwindow;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.bean.ProductExtrasBean;
import com.lanvavia.uhmsco.utils.CurrencyUtils;
import com.lanvavia.uhmsco.utils.ProductExtrasHelper;
import com.lanvavia.uhmsco.utils.SerializableUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BeverageOptionsPopupWindow {

    /**
     * Receives the copy of the source item carrying the chosen options, add-ons and remarks, after
     * the popup has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm(GrouponGoodsBean.GrouponGoodsModel selectedGoods);
    }

    private final Activity activity;
    private final GrouponGoodsBean.GrouponGoodsModel source;
    private final List<String> shopRemarkTags;
    private final OnConfirmListener listener;
    private PopupWindow popupWindow;
    private TextView priceView;
    private LinearLayout optionsContainer;

    /**
     * Options currently chosen, matched to chips by group name and option name; selectOption adds
     * and removes entries, and the price is recomputed from them.
     */
    private final List<ProductExtrasBean.SelectedOption> selectedOptions = new ArrayList<>();
    /**
     * Add-on entries carrying a selected flag; an add-on chip toggles the entry at its own index
     * in the parsed list, while isAddonSelected looks entries up by name.
     */
    private final List<ProductExtrasBean.Addon> selectedAddons = new ArrayList<>();
    /**
     * Remark tags the user has switched on, in tap order; a tag is removed if present before it
     * could be added, so no tag appears twice.
     */
    private final List<String> selectedRemarkTags = new ArrayList<>();
    /**
     * Free-text remark, stored when the edit field loses focus or on confirm; it stays empty until
     * then.
     */
    private String customRemark = "";

    public BeverageOptionsPopupWindow(Activity activity,
                                      GrouponGoodsBean.GrouponGoodsModel source,
                                      List<String> shopRemarkTags,
                                      OnConfirmListener listener) {
        this.activity = activity;
        this.source = source;
        // A null tag list becomes empty, so renderOptions can skip the tag section with a plain
        // isEmpty check.
        this.shopRemarkTags = shopRemarkTags == null ? new ArrayList<>() : shopRemarkTags;
        this.listener = listener;
        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_beverage_options, null);
        // Full-screen and focusable so the remark field can take keyboard input; because outside
        // touches are not dismissed, the close, cancel and confirm buttons are the ways out.
        popupWindow = new PopupWindow(view, MATCH_PARENT, MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        TextView titleView = view.findViewById(R.id.tv_product_title);
        priceView = view.findViewById(R.id.tv_product_price);
        optionsContainer = view.findViewById(R.id.options_container);

        titleView.setText(source.getTitle());
        // Defaults must be seeded before renderOptions, because each chip's starting style is read
        // from these lists when the chip is built.
        selectedOptions.addAll(ProductExtrasHelper.defaultSelectedOptions(
                ProductExtrasHelper.parseOptionGroups(source.getOption_groups())));
        selectedAddons.addAll(ProductExtrasHelper.defaultSelectedAddons(
                ProductExtrasHelper.parseAddons(source.getAddons())));

        renderOptions();
        refreshPrice();

        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * Rebuilds the container from scratch in a fixed order: a labelled chip section for each
     * non-empty option group, the add-ons, the remark tags when the shop has any, and finally the
     * remark field. Option groups are parsed again here, so the indexes captured by click handlers
     * line up with the list that selectOption parses.
     */
    private void renderOptions() {
        optionsContainer.removeAllViews();
        int chipHeight = dp(57);

        List<ProductExtrasBean.OptionGroup> groups = ProductExtrasHelper.parseOptionGroups(source.getOption_groups());
        for (int g = 0; g < groups.size(); g++) {
            ProductExtrasBean.OptionGroup group = groups.get(g);
            // A group without options gets no label or host, but g still advances, so captured
            // group indexes keep matching the parsed list.
            if (group.options == null || group.options.isEmpty()) {
                continue;
            }
            optionsContainer.addView(createSectionLabel(group.name));
            LinearLayout chipHost = createFlowHost();
            optionsContainer.addView(chipHost);

            // Kept in option order so refreshGroupChipStyles can pair chips.get(i) with
            // group.options.get(i).
            List<TextView> groupChips = new ArrayList<>();
            for (int i = 0; i < group.options.size(); i++) {
                ProductExtrasBean.OptionItem item = group.options.get(i);
                TextView chip = createChip(item.name + extraPriceLabel(item.price), chipHeight);
                updateChipStyle(chip, isOptionSelected(group.name, item.name));
                final int groupIndex = g;
                final int optionIndex = i;
                // The selection changes first; then every chip in the group is restyled, because a
                // single-select tap can deselect a sibling; then the price is recomputed.
                chip.setOnClickListener(v -> {
                    selectOption(groupIndex, optionIndex, group.multi);
                    refreshGroupChipStyles(group, groupChips);
                    refreshPrice();
                });
                groupChips.add(chip);
            }
            // Wrapping is posted to run later on the UI thread, when the host may have a measured
            // width; layoutChipsInRows falls back to a screen-based width otherwise.
            chipHost.post(() -> layoutChipsInRows(chipHost, groupChips));
        }

        List<ProductExtrasBean.Addon> addons = ProductExtrasHelper.parseAddons(source.getAddons());
        if (!addons.isEmpty()) {
            optionsContainer.addView(createSectionLabel(activity.getString(R.string.beverage_addons)));
            LinearLayout addonHost = createFlowHost();
            optionsContainer.addView(addonHost);
            List<TextView> addonChips = new ArrayList<>();
            for (int i = 0; i < addons.size(); i++) {
                ProductExtrasBean.Addon addon = addons.get(i);
                TextView chip = createChip(addon.name + extraPriceLabel(addon.price), chipHeight);
                updateChipStyle(chip, isAddonSelected(addon.name));
                int addonIndex = i;
                chip.setOnClickListener(v -> {
                    // The bound check skips the toggle when the default add-on list has no entry
                    // at this index; otherwise the flag flips in place.
                    if (addonIndex < selectedAddons.size()) {
                        selectedAddons.get(addonIndex).selected = !selectedAddons.get(addonIndex).selected;
                    }
                    updateChipStyle(chip, isAddonSelected(addon.name));
                    refreshPrice();
                });
                addonChips.add(chip);
            }
            addonHost.post(() -> layoutChipsInRows(addonHost, addonChips));
        }

        if (!shopRemarkTags.isEmpty()) {
            optionsContainer.addView(createSectionLabel(activity.getString(R.string.remark_tags)));
            optionsContainer.addView(createHintLabel(activity.getString(R.string.remark_tag_hint)));
            LinearLayout tagHost = createFlowHost();
            optionsContainer.addView(tagHost);
            List<TextView> tagChips = new ArrayList<>();
            for (String tag : shopRemarkTags) {
                TextView chip = createChip(tag, chipHeight);
                updateChipStyle(chip, selectedRemarkTags.contains(tag));
                chip.setOnClickListener(v -> {
                    // A second tap removes the tag; remark tags play no part in the price, so
                    // there is no price refresh here.
                    if (selectedRemarkTags.contains(tag)) {
                        selectedRemarkTags.remove(tag);
                    } else {
                        selectedRemarkTags.add(tag);
                    }
                    updateChipStyle(chip, selectedRemarkTags.contains(tag));
                });
                tagChips.add(chip);
            }
            tagHost.post(() -> layoutChipsInRows(tagHost, tagChips));
        }

        optionsContainer.addView(createSectionLabel(activity.getString(R.string.remark_supplement)));
        // Created fresh on each render and prefilled from customRemark, so typed text survives a
        // re-render only once it has been stored there.
        EditText remarkEdit = new EditText(activity);
        remarkEdit.setHint(activity.getString(R.string.custom_remark_hint));
        remarkEdit.setText(customRemark);
        remarkEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        remarkEdit.setBackgroundResource(R.drawable.gray_line);
        int pad = dp(12);
        remarkEdit.setPadding(pad, pad, pad, pad);
        // Stores the trimmed text only when focus leaves the field; confirm also reads a focused
        // EditText directly, since focus may still be here when the button is pressed.
        remarkEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                customRemark = remarkEdit.getText().toString().trim();
            }
        });
        optionsContainer.addView(remarkEdit);
    }

    private void confirm() {
        // Takes the remark from whichever EditText holds focus, because the focus-loss listener
        // may not have fired yet.
        View focused = popupWindow.getContentView().findFocus();
        if (focused instanceof EditText) {
            customRemark = ((EditText) focused).getText().toString().trim();
        }
        // Selections are applied to a deep copy, so the listener gets a separate object rather
        // than the source the popup keeps pricing from.
        GrouponGoodsBean.GrouponGoodsModel selected = SerializableUtils.deepCopy(source);
        ProductExtrasHelper.applySelections(selected, selectedOptions, selectedAddons, selectedRemarkTags, customRemark);
        // Dismissing first means the listener always runs with the popup already closed.
        dismiss();
        if (listener != null) {
            listener.onConfirm(selected);
        }
    }

    private void refreshPrice() {
        // Only the source item and the option and add-on selections feed the price; remark tags
        // and text do not.
        BigDecimal total = ProductExtrasHelper.unitPriceWithExtras(source, selectedOptions, selectedAddons);
        priceView.setText(CurrencyUtils.format(total));
    }

    private boolean isOptionSelected(String groupName, String optionName) {
        for (ProductExtrasBean.SelectedOption option : selectedOptions) {
            // Matches on both group and option name, so the same option name in different groups
            // is told apart.
            if (groupName.equals(option.group) && optionName.equals(option.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the flag of the first add-on with this name; a name absent from the list counts as
     * unselected.
     */
    private boolean isAddonSelected(String addonName) {
        for (ProductExtrasBean.Addon addon : selectedAddons) {
            if (addonName.equals(addon.name)) {
                return addon.selected;
            }
        }
        return false;
    }

    /**
     * Parses the groups again and checks both indexes, returning with no change if either is out
     * of range. Single-select removes every entry of the group and then adds the tapped option, so
     * tapping the chosen option keeps it chosen. Multi-select removes an already chosen option,
     * otherwise adds it. Example: single-select group Size with Medium chosen, tap Large, Medium
     * is removed and Large added.
     */
    private void selectOption(int groupIndex, int optionIndex, boolean multiSelect) {
        List<ProductExtrasBean.OptionGroup> groups = ProductExtrasHelper.parseOptionGroups(source.getOption_groups());
        if (groupIndex < 0 || groupIndex >= groups.size()) {
            return;
        }
        ProductExtrasBean.OptionGroup group = groups.get(groupIndex);
        if (optionIndex < 0 || optionIndex >= group.options.size()) {
            return;
        }
        ProductExtrasBean.OptionItem item = group.options.get(optionIndex);
        if (!multiSelect) {
            selectedOptions.removeIf(s -> group.name.equals(s.group));
        } else if (isOptionSelected(group.name, item.name)) {
            selectedOptions.removeIf(s -> group.name.equals(s.group) && item.name.equals(s.name));
            return;
        }
        ProductExtrasBean.SelectedOption selected = new ProductExtrasBean.SelectedOption();
        selected.group = group.name;
        selected.name = item.name;
        // A missing price is stored as "0", so every selected entry carries a price string.
        selected.price = item.price != null ? item.price : "0";
        selectedOptions.add(selected);
    }

    private void refreshGroupChipStyles(ProductExtrasBean.OptionGroup group, List<TextView> chips) {
        if (group == null || group.options == null || chips == null) {
            return;
        }
        // Chips and options are paired by position; taking the smaller size keeps both get calls
        // in range when the counts differ.
        int count = Math.min(group.options.size(), chips.size());
        for (int i = 0; i < count; i++) {
            ProductExtrasBean.OptionItem item = group.options.get(i);
            updateChipStyle(chips.get(i), isOptionSelected(group.name, item.name));
        }
    }

    private void updateChipStyle(TextView chip, boolean selected) {
        // The view's selected state is set for its background, while text colour and weight are
        // set directly here.
        chip.setSelected(selected);
        if (selected) {
            chip.setTextColor(Color.WHITE);
            chip.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            chip.setTextColor(Color.parseColor("#333333"));
            chip.setTypeface(Typeface.DEFAULT);
        }
    }

    private String extraPriceLabel(String price) {
        return CurrencyUtils.formatExtra(price);
    }

    private TextView createSectionLabel(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        int top = dp(12);
        label.setPadding(0, top, 0, top / 2);
        return label;
    }

    private TextView createHintLabel(String text) {
        TextView hint = new TextView(activity);
        hint.setText(text);
        hint.setTextColor(Color.parseColor("#888888"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setPadding(0, 0, 0, dp(8));
        return hint;
    }

    /**
     * Vertical host that layoutChipsInRows later fills with horizontal rows of chips.
     */
    private LinearLayout createFlowHost() {
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        host.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return host;
    }

    private TextView createChip(String label, int height) {
        int hPadding = dp(23);
        int vPadding = dp(13);
        TextView chip = new TextView(activity);
        chip.setText(label);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(hPadding, vPadding, hPadding, vPadding);
        chip.setMinHeight(height);
        chip.setBackgroundResource(R.drawable.beverage_option_chip);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Right and bottom margins of 10dp space the chips apart; layoutChipsInRows adds these
        // margins to each chip's measured width.
        lp.setMargins(0, 0, dp(10), dp(10));
        chip.setLayoutParams(lp);
        return chip;
    }

    // Wraps the chips into horizontal rows that fit the host width.
    private void layoutChipsInRows(LinearLayout host, List<TextView> chips) {
        host.removeAllViews();
        int containerWidth = host.getWidth();
        // A host not yet laid out reports width 0, so the screen width minus 96dp is used instead;
        // for example a 1080px screen at density 2 gives 1080 − 192 = 888px.
        if (containerWidth <= 0) {
            containerWidth = activity.getResources().getDisplayMetrics().widthPixels - dp(96);
        }

        LinearLayout row = null;
        int rowWidth = 0;
        for (TextView chip : chips) {
            // Unspecified specs give each chip its natural size, independent of the host.
            chip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chip.getLayoutParams();
            int chipWidth = chip.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // A new row starts for the first chip, or when the chip would overflow a row that
            // already holds one, so a chip wider than the container still gets a row of its own.
            // Example: width 888 and chips 300 wide, two fit (600), the third makes 900 > 888 and
            // starts row two.
            if (row == null || (rowWidth + chipWidth > containerWidth && row.getChildCount() > 0)) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                host.addView(row);
                rowWidth = 0;
            }
            row.addView(chip);
            rowWidth += chipWidth;
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the activity's display density; the cast truncates the
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public void show() {
        // A second call while the popup is open is ignored.
        if (popupWindow.isShowing()) {
            return;
        }
        hideKeyboard();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        hideKeyboard();
        popupWindow.dismiss();
    }

    /**
     * Works on the activity's currently focused view and does nothing when there is none or the
     * input service is unavailable.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
