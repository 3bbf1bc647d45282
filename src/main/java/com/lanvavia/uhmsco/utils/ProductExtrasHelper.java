/*
 * Converts a product's extras (option groups, add-ons and remark tags) between the lists the API
 * returns, JSON strings kept on the goods model, and the customer's selections. From those
 * selections it also derives a price, a matching key and display text. persistExtrasFromApi stores
 * API data as JSON, the tolerant parse methods read it back, the default methods seed a selection,
 * and applySelections writes the selection back together with its signature and summary.
 * cartItemMatches compares stored signatures to decide whether two cart lines are the same item.
 * All state lives on the model objects; the class holds only a shared Gson and type tokens.
 */
package com.lanvavia.uhmsco.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.bean.ProductExtrasBean;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ProductExtrasHelper {

    /**
     * One Gson instance serves every method; the Type tokens below keep the generic element types
     * that a plain List.class would lose, so Gson builds beans of the right class.
     */
    private static final Gson GSON = new Gson();
    private static final Type OPTION_GROUP_TYPE = new TypeToken<List<ProductExtrasBean.OptionGroup>>() {
    }.getType();
    private static final Type ADDON_TYPE = new TypeToken<List<ProductExtrasBean.Addon>>() {
    }.getType();
    private static final Type SELECTED_OPTION_TYPE = new TypeToken<List<ProductExtrasBean.SelectedOption>>() {
    }.getType();
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {
    }.getType();

    private ProductExtrasHelper() {
    }

    /**
     * Each API list is serialized only when non-null, so a field missing from the response leaves
     * the previously stored JSON string untouched.
     */
    public static void persistExtrasFromApi(GrouponGoodsBean.GrouponGoodsModel model) {
        if (model.getTagsFromApi() != null) {
            model.setTags(GSON.toJson(model.getTagsFromApi()));
        }
        if (model.getOptionGroupsFromApi() != null) {
            model.setOption_groups(GSON.toJson(model.getOptionGroupsFromApi()));
        }
        if (model.getAddonsFromApi() != null) {
            model.setAddons(GSON.toJson(model.getAddonsFromApi()));
        }
    }

    /**
     * Reads the stored JSON strings, not the API lists, so it reflects what was last persisted;
     * remark tags do not count as extras.
     */
    public static boolean hasExtras(GrouponGoodsBean.GrouponGoodsModel model) {
        return !parseOptionGroups(model.getOption_groups()).isEmpty()
                || !parseAddons(model.getAddons()).isEmpty();
    }

    /**
     * Null, empty or a bare "[]" (after trimming) returns a new empty list without calling Gson;
     * malformed JSON or a JSON null also yields an empty list, so callers never get null or an
     * exception.
     */
    public static List<String> parseRemarkTags(String json) {
        if (TextUtils.isEmpty(json) || "[]".equals(json.trim())) {
            return new ArrayList<>();
        }
        try {
            List<String> list = GSON.fromJson(json, STRING_LIST_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<String> parseSelectedRemarkTags(String json) {
        return parseRemarkTags(json);
    }

    /**
     * Same empty, null and failure rules as parseRemarkTags, producing OptionGroup beans.
     */
    public static List<ProductExtrasBean.OptionGroup> parseOptionGroups(String json) {
        if (TextUtils.isEmpty(json) || "[]".equals(json.trim())) {
            return new ArrayList<>();
        }
        try {
            List<ProductExtrasBean.OptionGroup> list = GSON.fromJson(json, OPTION_GROUP_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<ProductExtrasBean.Addon> parseAddons(String json) {
        if (TextUtils.isEmpty(json) || "[]".equals(json.trim())) {
            return new ArrayList<>();
        }
        try {
            List<ProductExtrasBean.Addon> list = GSON.fromJson(json, ADDON_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<ProductExtrasBean.SelectedOption> parseSelectedOptions(String json) {
        if (TextUtils.isEmpty(json) || "[]".equals(json.trim())) {
            return new ArrayList<>();
        }
        try {
            List<ProductExtrasBean.SelectedOption> list = GSON.fromJson(json, SELECTED_OPTION_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Decodes with the same Addon type as parseAddons, so each add-on keeps its stored selected
     * flag.
     */
    public static List<ProductExtrasBean.Addon> parseSelectedAddons(String json) {
        if (TextUtils.isEmpty(json) || "[]".equals(json.trim())) {
            return new ArrayList<>();
        }
        try {
            List<ProductExtrasBean.Addon> list = GSON.fromJson(json, ADDON_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Uses the first option of each group as its default. Groups with a null or empty option list
     * are skipped, so the result can be shorter than groups. A missing price becomes "0". The
     * groups list itself must not be null.
     */
    public static List<ProductExtrasBean.SelectedOption> defaultSelectedOptions(List<ProductExtrasBean.OptionGroup> groups) {
        List<ProductExtrasBean.SelectedOption> result = new ArrayList<>();
        for (ProductExtrasBean.OptionGroup group : groups) {
            if (group.options == null || group.options.isEmpty()) {
                continue;
            }
            ProductExtrasBean.OptionItem first = group.options.get(0);
            ProductExtrasBean.SelectedOption selected = new ProductExtrasBean.SelectedOption();
            selected.group = group.name;
            selected.name = first.name;
            selected.price = first.price != null ? first.price : "0";
            result.add(selected);
        }
        return result;
    }

    /**
     * Returns new Addon objects with only name and price copied and every selected flag cleared,
     * so toggling them leaves the source list unchanged.
     */
    public static List<ProductExtrasBean.Addon> defaultSelectedAddons(List<ProductExtrasBean.Addon> addons) {
        List<ProductExtrasBean.Addon> result = new ArrayList<>();
        for (ProductExtrasBean.Addon addon : addons) {
            ProductExtrasBean.Addon item = new ProductExtrasBean.Addon();
            item.name = addon.name;
            item.price = addon.price != null ? addon.price : "0";
            item.selected = false;
            result.add(item);
        }
        return result;
    }

    /**
     * Every option adds its price, but an add-on adds its price only when selected; empty or
     * non-numeric prices count as zero. Example: options "2" and "0.5", a selected add-on "3" and
     * an unselected "4" give 5.5.
     */
    public static BigDecimal calcExtraPrice(List<ProductExtrasBean.SelectedOption> options,
                                              List<ProductExtrasBean.Addon> addons) {
        BigDecimal extra = BigDecimal.ZERO;
        if (options != null) {
            for (ProductExtrasBean.SelectedOption option : options) {
                extra = extra.add(parseMoney(option.price));
            }
        }
        if (addons != null) {
            for (ProductExtrasBean.Addon addon : addons) {
                if (addon.selected) {
                    extra = extra.add(parseMoney(addon.price));
                }
            }
        }
        return extra;
    }

    /**
     * A base price of "10" with the extras above gives 15.5; an unparsable base counts as zero.
     */
    public static BigDecimal unitPriceWithExtras(GrouponGoodsBean.GrouponGoodsModel model,
                                                   List<ProductExtrasBean.SelectedOption> options,
                                                   List<ProductExtrasBean.Addon> addons) {
        return parseMoney(model.getPrice()).add(calcExtraPrice(options, addons));
    }

    public static String buildSignature(List<ProductExtrasBean.SelectedOption> options,
                                          List<ProductExtrasBean.Addon> addons,
                                          List<String> remarkTags,
                                          String customRemark) {
        StringBuilder sb = new StringBuilder();
        if (options != null) {
            for (ProductExtrasBean.SelectedOption option : options) {
                sb.append(option.group).append(':').append(option.name).append('|');
            }
        }
        if (addons != null) {
            for (ProductExtrasBean.Addon addon : addons) {
                if (addon.selected) {
                    sb.append('+').append(addon.name).append('|');
                }
            }
        }
        if (remarkTags != null) {
            for (String tag : remarkTags) {
                if (!TextUtils.isEmpty(tag)) {
                    sb.append('#').append(tag).append('|');
                }
            }
        }
        if (!TextUtils.isEmpty(customRemark)) {
            sb.append('@').append(customRemark.trim()).append('|');
        }
        return sb.toString();
    }

    /**
     * Joins option names, selected add-on names, non-empty tags and the trimmed remark with '/',
     * without group names, so the example choices read "L/Egg/spicy/no ice".
     */
    public static String buildSummaryText(List<ProductExtrasBean.SelectedOption> options,
                                            List<ProductExtrasBean.Addon> addons,
                                            List<String> remarkTags,
                                            String customRemark) {
        StringBuilder sb = new StringBuilder();
        appendParts(sb, buildOptionAddonSummary(options, addons));
        if (remarkTags != null) {
            for (String tag : remarkTags) {
                if (!TextUtils.isEmpty(tag)) {
                    appendPart(sb, tag);
                }
            }
        }
        if (!TextUtils.isEmpty(customRemark)) {
            appendPart(sb, customRemark.trim());
        }
        return sb.toString();
    }

    /**
     * Prefers the stored summary and otherwise rebuilds it from the selection JSON on the model; a
     * null model gives "".
     */
    public static String buildCartSummary(GrouponGoodsBean.GrouponGoodsModel model) {
        if (model == null) {
            return "";
        }
        if (!TextUtils.isEmpty(model.getGoods_sku_text())) {
            return model.getGoods_sku_text();
        }
        return buildSummaryText(
                parseSelectedOptions(model.getSelected_options_json()),
                parseSelectedAddons(model.getSelected_addons_json()),
                parseSelectedRemarkTags(model.getSelected_remark_tags_json()),
                model.getCustom_remark()
        );
    }

    private static String buildOptionAddonSummary(List<ProductExtrasBean.SelectedOption> options,
                                                    List<ProductExtrasBean.Addon> addons) {
        StringBuilder sb = new StringBuilder();
        if (options != null) {
            for (ProductExtrasBean.SelectedOption option : options) {
                if (TextUtils.isEmpty(option.name)) {
                    continue;
                }
                appendPart(sb, option.name);
            }
        }
        if (addons != null) {
            for (ProductExtrasBean.Addon addon : addons) {
                if (!addon.selected || TextUtils.isEmpty(addon.name)) {
                    continue;
                }
                appendPart(sb, addon.name);
            }
        }
        return sb.toString();
    }

    /**
     * The option and add-on summary goes in as one part, so it gets a leading '/' only if the
     * builder already has text.
     */
    private static void appendParts(StringBuilder sb, String summary) {
        if (TextUtils.isEmpty(summary)) {
            return;
        }
        appendPart(sb, summary);
    }

    /**
     * A '/' goes only between parts, never before the first, and empty text adds nothing.
     */
    private static void appendPart(StringBuilder sb, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('/');
        }
        sb.append(text);
    }

    /**
     * Null lists are stored as "[]" and a null remark as "". The remark is stored trimmed first,
     * and the signature and summary read it back from the model, so all three use the same text.
     */
    public static void applySelections(GrouponGoodsBean.GrouponGoodsModel model,
                                        List<ProductExtrasBean.SelectedOption> options,
                                        List<ProductExtrasBean.Addon> addons,
                                        List<String> remarkTags,
                                        String customRemark) {
        model.setSelected_options_json(GSON.toJson(options != null ? options : new ArrayList<>()));
        model.setSelected_addons_json(GSON.toJson(addons != null ? addons : new ArrayList<>()));
        model.setSelected_remark_tags_json(GSON.toJson(remarkTags != null ? remarkTags : new ArrayList<>()));
        model.setCustom_remark(customRemark != null ? customRemark.trim() : "");
        model.setOption_signature(buildSignature(options, addons, remarkTags, model.getCustom_remark()));
        model.setGoods_sku_text(buildSummaryText(options, addons, remarkTags, model.getCustom_remark()));
    }

    /**
     * Keeps the options and add-ons already stored and replaces only the remarks, which also
     * refreshes the signature and summary.
     */
    public static void updateRemarksOnly(GrouponGoodsBean.GrouponGoodsModel model,
                                           List<String> remarkTags,
                                           String customRemark) {
        applySelections(model,
                parseSelectedOptions(model.getSelected_options_json()),
                parseSelectedAddons(model.getSelected_addons_json()),
                remarkTags,
                customRemark);
    }

    /**
     * Lines match only when both ids are non-null and equal and their ggspid values agree. After
     * that the signature decides, unless neither model has option groups or add-ons, in which case
     * they match without comparing it.
     */
    public static boolean cartItemMatches(GrouponGoodsBean.GrouponGoodsModel existing,
                                          GrouponGoodsBean.GrouponGoodsModel candidate) {
        if (existing.getIds() == null || candidate.getIds() == null) {
            return false;
        }
        if (!existing.getIds().equals(candidate.getIds())) {
            return false;
        }
        // A null ggspid is treated as "", as are null signatures below, so null and empty compare
        // equal.
        String existingGgspid = existing.getGgspid() != null ? existing.getGgspid() : "";
        String candidateGgspid = candidate.getGgspid() != null ? candidate.getGgspid() : "";
        if (!existingGgspid.equals(candidateGgspid)) {
            return false;
        }
        if (!hasExtras(existing) && !hasExtras(candidate)) {
            return true;
        }
        String existingSig = existing.getOption_signature() != null ? existing.getOption_signature() : "";
        String candidateSig = candidate.getOption_signature() != null ? candidate.getOption_signature() : "";
        return existingSig.equals(candidateSig);
    }

    public static void fillGoodsJsonBean(CheckoutBean.GoodsJsonBean goods,
                                         GrouponGoodsBean.GrouponGoodsModel model) {
        goods.setGoods_sku_text(buildCartSummary(model));
    }

    /**
     * Trims before parsing, so " 3.50 " gives 3.50; null, empty or non-numeric text gives zero
     * instead of throwing.
     */
    private static BigDecimal parseMoney(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(raw.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
