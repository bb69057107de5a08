/*
 * Turns the "segments" JSON object into the names of the segments whose conditions hold. Each
 * segment's object goes to createCondition, where ConditionType.parse sees JSON-object text and
 * picks COMPOSITE. parseComposite then builds one condition per field, recursing into nested
 * objects, and CompositeCondition ANDs them. Leaf values come from SegmentsDependencies, the
 * country passed in, and PurchaseState's purchase streams. groupNames is filled by parse and read
 * by percent conditions, so it must be populated before a segment's conditions are built.
 */
package com.bellatix.appinnit.segments.condition;

import android.text.TextUtils;

import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseState;
import com.bellatix.appinnit.common.contract.Available;
import com.bellatix.appinnit.segments.SegmentsDependencies;
import com.bellatix.appinnit.versioncheck.model.Version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class responsibilities - convert JSON params to
 * Conditions by its type.
 */

public final class ConditionParser {

    private SegmentsDependencies dependencies;
    private Logger logger;
    private PurchaseState config;
    /**
     * Maps a top-level segment key to its non-empty group_name; keys without one are absent, so
     * lookups for them yield null. Entries persist across calls to parse.
     */
    private final Map<String, String> groupNames = new HashMap<>();

    public ConditionParser(PurchaseState config, SegmentsDependencies dependencies) {
        this.dependencies = dependencies;
        this.config = config;
        logger = dependencies.getAppDependencies().getLogger();
    }

    /**
     * For example, {"us": {"region": ["US"], "percent": 30, "group_name": "g1"}} records us→g1,
     * then builds REGION from ["US"], PERCENT from "30" against the count for g1, and an
     * always-true group_name condition. "us" is added only if all three pass.
     */
    public final List<String> parse(JSONObject jsonObject, String currentCountry)
            throws JSONException {
        final Iterator<String> keys = jsonObject.keys();
        final List<String> result = new ArrayList<>();
        String key;
        JSONObject item;
        while (keys.hasNext()) {
            key = keys.next();
            // Each top-level value must be a JSON object; otherwise getJSONObject throws a
            // JSONException that leaves this method and stops the whole parse.
            item = jsonObject.getJSONObject(key);
            final String groupName = item.optString("group_name");
            // This is recorded before the conditions are built, so percent fields in the same
            // segment find the group whatever the order of its fields.
            if (!TextUtils.isEmpty(groupName)) {
                groupNames.put(key, groupName);
            }
            // item.toString() re-serializes the object so that ConditionType.parse classifies it
            // as COMPOSITE. The segment key is both the condition key and the group key that
            // getGroupCount resolves.
            final Available condition = createCondition(key,
                    item.toString(),
                    currentCountry,
                    key);
            final boolean available = condition.isAvailable();
            if (available) {
                result.add(key);
            }
            logger.debug("CONDITION", "RESULT: " + available);
        }
        return result;
    }

    private Available createCondition(String keyParam, String value, String currentCountry, String groupName) {
        final ConditionType resource = ConditionType.parse(keyParam, value, logger);
        try {
            switch (resource) {
                case PERCENT:
                // PERCENT and PERCENT_TO both pass when the group count is at most the configured
                // number; for example, with "30", count 25 passes and count 35 fails. value must
                // be a plain integer string.
                case PERCENT_TO: {
                    final int countForGroup = getGroupCount(groupName);
                    logCondition(resource, String.valueOf(countForGroup), value);
                    return new PercentToCondition(countForGroup,
                            Integer.valueOf(value));
                }
                // PERCENT_FROM is the opposite bound: with "30", count 25 fails and 30 or more
                // passes.
                case PERCENT_FROM: {
                    final int countForGroup = getGroupCount(groupName);
                    logCondition(resource, String.valueOf(countForGroup), value);
                    return new PercentFromCondition(countForGroup,
                            Integer.valueOf(value));
                }
                case LANGUAGE: {
                    logCondition(resource, dependencies.getLanguage(),
                            Arrays.toString(parseList(value).toArray()));
                    return new LanguageCondition(dependencies.getLanguage(),
                            parseList(value));
                }
                case REGION: {
                    logCondition(resource, currentCountry, Arrays.toString(parseList(value).toArray()));
                    return new IgnoreCaseListMatcher(currentCountry,
                            parseList(value));
                }
                case VERSION_EQUALS: {
                    logCondition(resource, dependencies.getVersion().toString(),
                            value);
                    return new VersionCheck(dependencies.getVersion(),
                            new Version(value));
                }
                case PLATFORM: {
                    logCondition(resource, dependencies.getPlatform().name(),
                            value);
                    return new PlatformCondition(dependencies.getPlatform().name(),
                            value);
                }
                case VERSION_GREATER_OR_EQUALS: {
                    logCondition(resource, dependencies.getVersion().toString(),
                            value);
                    return new AtLeastVersionCheck(dependencies.getVersion(),
                            new Version(value));
                }
                case VERSION_LESS_OR_EQUALS: {
                    logCondition(resource, dependencies.getVersion().toString(),
                            value);
                    return new AtMostVersionCheck(dependencies.getVersion(),
                            new Version(value));
                }
                // Passes when no earlier versions are recorded, when the configured Version
                // reports isEmpty, or when no recorded version's compareTo against it returns -1.
                case NEW_USER_IN_VERSION: {
                    logCondition(resource, Arrays.toString(
                            dependencies.getPreviousVersions().toArray()), value);
                    return new NewUserInVersionCondition(dependencies.getPreviousVersions(),
                            new Version(value));
                }
                case PURCHASE_ITEMS: {
                    final Set<String> ownedItems =
                            (Set<String>) config.getPurchasedItems().toBlocking().first();
                    logCondition(resource, ownedItems.toString(), value);
                    return new PurchaseItemsCondition(ownedItems, parseList(value));
                }
                case PURCHASE_TYPES: {
                    final Set<String> dictTypes =
                            (Set<String>) config.getCachedItems().toBlocking().first();
                    logCondition(resource, dictTypes.toString(), value);
                    return new PurchaseTypesCondition(dictTypes, parseList(value));
                }
                case COMPOSITE: {
                    // For a nested object, its own key, not the outer segment key, becomes the
                    // group key, so percent fields inside it look up groupNames by that nested
                    // key.
                    final List<Available> compositeConditions =
                            parseComposite(new JSONObject(value), keyParam, currentCountry);
                    return new CompositeCondition(keyParam, compositeConditions);
                }
                case GROUP_NAME: {
                    logger.debug("CONDITION", "group_name");
                    // An always-true condition keeps the group_name field from affecting the
                    // segment's AND.
                    return new AlwaysTrueCondition();
                }
                case DEVICE_MODEL: {
                    final String currentDevice = dependencies.getDeviceModel();
                    final List<String> deviceNames = parseList(value);
                    logCondition(resource, currentDevice, Arrays.toString(deviceNames.toArray()));
                    return new DeviceModelCondition(currentDevice, deviceNames);
                }
                default: {
                    logUnknown();
                    return new NeverMatcher();
                }
            }
        } catch (JSONException e) {
            logUnknown();
            return new NeverMatcher();
        }
    }

    private int getGroupCount(String groupName) {
        // The lookup has two steps: the segment key maps to its group_name, then
        // SegmentsDependencies returns the stored count for that group. A segment without a
        // group_name passes null.
        return dependencies.getCountForGroup(groupNames.get(groupName));
    }

    private List<Available> parseComposite(JSONObject object, String groupName, String currentCountry) {
        logComposite(groupName, true);
        final List<Available> conditions = new ArrayList<>();
        final Iterator<String> keys = object.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            try {
                final Available available = createCondition(key,
                        object.getJSONArray(key).toString(),
                        currentCountry,
                        groupName);
                conditions.add(available);
            } catch (JSONException e) {
                // Non-array values make getJSONArray throw and are passed through optString
                // instead: numbers and strings as their text, and nested objects as object text
                // that ConditionType.parse treats as COMPOSITE.
                final Available available = createCondition(key,
                        object.optString(key),
                        currentCountry,
                        groupName);
                conditions.add(available);
            }
        }
        logComposite(groupName, false);
        return conditions;
    }

    /**
     * Splits JSON-array text into its elements as strings; any other text becomes a one-element
     * list. For example, "en" gives [en], ["en","de"] gives [en, de], and [] gives an empty list.
     */
    private static List<String> parseList(String value) {
        final List<String> result = new ArrayList<>();
        try {
            final JSONArray jsonArray = new JSONArray(value);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            result.add(value);
        }
        return result;
    }

    private void logCondition(ConditionType resource,
                              String paramName,
                              String paramValue) {
        logger.debug("CONDITION", ": " + resource.name() +
                "\ncurrentValue -> " + paramName +
                "\nexpected -> " + paramValue);
    }

    private void logUnknown() {
        logger.debug("CONDITION", " UNKNOWN");
    }

    private void logComposite(String groupName, boolean isStart) {
        logger.debug("CONDITION", " "
                + ConditionType.COMPOSITE.name()
                + " with name : " + groupName + " " +
                (isStart ? " START" : " END"));
    }
}
