/*
 * Finds installed apps that match threat rules from a JSON configuration and were not installed
 * through the accepted installer, and merges in the results of the input method and device admin
 * checks. The constructor parses the config once into two rule lists and a set of package names.
 * scan then checks single-package rules, calls the two helper checks, and finally inspects the
 * services and receivers of each installed package listed in a rule group. Config keys, log text
 * and comparison values are rebuilt by decode from the byte table.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InstalledAppScanner implements ThreatCheck {
    private static final byte[] encodedData = {50, -47, -24, -70, -3, 20, -15, 4, -18, 20, 12, -12, 13, -8, -2, 6, 5,
            -4, 8, 72, -67, 0, 1, -10, 12, -12, 83, -64, -12, 14, -10, -12, 7, 11, -9, 70, 1, 1, -4, 4, 3, -7, 3, -4,
            8, 72, -83, 3, 4, 6, 10, -12, -4, 3, 4, 6, 10, -12, 79, -82, -2, 20, 68, -69, -8, -5, 8, 11, 13, -9, 14, 5,
            -18, 22, -3, -8, 12, -17, 1, 6, 5, -11, -4, 4, 3, -7, 3, -4, 8, 72, -82, 4, -8, 3, 23, -16, 14, -3, 20, -2,
            20, -15, -19, -10, -10, 23, -16, 14, 35, -36, 4, 3, -7, -11, 3, 64, -50, -12, 11, -13, 4, 7, 6, 55, -71,
            18, -8, 11, -4, -4, 8, 3, 4, 6, 10, -12, 4, -8, 3, 23, -16, 14, 44, 27, -1, 3, 4, 12, 3, -16, 16, 2, 69,
            -83, 3, 4, 6, 10, -12, 79, -79, 16, -1, -7, 11, -5, 3, 44, 27, 17, 3, -12, 79, -75, 8, -16, 18, -6, 77,
            -16, -8, 27, -44, -19, -10, -10, 23, -16, 14, 35, -36, 4, 3, -7, 14, -11, 9, 28, 18, -44, -19, -10, -10,
            23, -16, 14, 70, -66, -4, 4, 3, -7, 76, -67, -16, 4, 18, -18, 12, -5, 2, 52, 28, 3, 4, 6, 10, -12, -4, 11,
            3, -6, 14, -18, 0, 4, 14, 3, 4, 6, 10, -12, 79, -81, -3, 20, 68, -69, -8, -5, 8, 11, 13, -9, 14, 5, -18,
            22, -9, -4, 9, -8, 4, -8, 3, 23, -16, 14, -17, 1, 5, 13, -5, 9, -18, 16, 2, 69, -83, 3, 4, 6, 10, -12, 53,
            27, 16, -1, -7, 11, -5, 3, 70, -64, -17, 1, 5, 13, -5, 9, -18, 16, 2, 69, -86, 15, -10, 13, 73, -83, 3, 4,
            6, 10, -12, 78, 2, -49, -34, 8, 79, -72, -4, 66, -54, 0, -10, -3, 13, 73, -83, 16, -13, 0, 2, 83, 3, 4, 6,
            10, -12, -4, 58, 27, -2, 20, 13, -9, 14, 5, -18, 22, -14, 14, -11, 9, 3, -14, 44, -36, -4, 0, 20, -10, 1,
            8, -12, 35, -16, -1, -7, 11, -5, 3, 24, -18, -11, 9, 70, -70, -7, -4, 85, -68, -12, 1, 4, -2, 83, 13, -9,
            14, 5, -18, 22, -16, 16, -1, -7, 11, -5, 3};
    /**
     * Mixed into several decode arguments by or, shift and subtraction, so changing it changes
     * which strings are built.
     */
    private static int seedKey = 132;
    /**
     * Single-package rules from the config; scan reports each one whose package is installed and
     * not from the accepted installer.
     */
    private ArrayList packageRules;
    /**
     * Rule groups; each names a set of packages plus component name patterns that matchComponents
     * tests.
     */
    private ArrayList packageGroups;
    /**
     * Union of the package lists of every group, built in loadConfig so scan can skip installed
     * packages outside every group with one hash lookup.
     */
    private HashSet knownPackages;
    private PackageManager packageManager;
    /**
     * Obtained from the same context as packageManager and used only for installer lookups.
     */
    private PackageManager installerPackageManager;
    /**
     * Helper check run on each scan; its results are appended after the single-package matches.
     */
    private InputMethodThreatCheck serviceChecker;
    private DeviceAdminScanner receiverChecker;

    // Builds a string from the encoded table by applying running differences.
    private static String decode(int offset, int base, int lengthKey) {
        // Output length is 44 minus lengthKey, so a lengthKey of 44 or more throws before anything
        // is written; the frequent call with lengthKey 32 yields 12 characters, reading
        // differences from index 102 on.
        int length = 44 - lengthKey;
        byte[] data = encodedData;
        int position = offset + 4;
        int value = 116 - base;
        byte[] bytes = new byte[length];
        int written = 0;
        while (true) {
            int next = written + 1;
            bytes[written] = (byte) value;
            if (next == length) {
                return new String(bytes, 0).intern();
            }
            // Each following character is the previous one minus the table byte plus 1.
            int shifted = value - data[position];
            position++;
            value = shifted + 1;
            written = next;
        }
    }

    @Override
    public final List scan() {
        DatabaseHandler handler = SdkState.databaseHandler;
        String tag = SdkState.logTag;
        int key = seedKey | 0x21;
        byte[] data = encodedData;
        handler.log(tag, decode(key, data[22], data[125]), true);
        decode(98, 39, 32);
        decode(data[315], data[169], data[197]);
        List matches = new ArrayList<>();
        // First pass over the single-package rules: both conditions must hold, so a rule for an
        // app installed through the accepted installer is not reported.
        Iterator iterator = this.packageRules.iterator();
        while (iterator.hasNext()) {
            ExtendedThreatInfo rule = (ExtendedThreatInfo) iterator.next();
            String packageName = rule.packageName;
            if (isInstalled(packageName) && !isFromTrustedInstaller(packageName)) {
                matches.add(rule);
            }
        }
        // The helper results follow the rule matches in the returned list, ahead of every group
        // match.
        matches.addAll(serviceChecker.scan());
        matches.addAll(receiverChecker.scan());
        decode(98, 39, 32);
        decode(-data[318], data[169], data[197]);
        List componentMatches = new ArrayList<>();
        // Second pass: flags 0 list the installed packages without components; only packages that
        // are in some group and not from the accepted installer are queried again with component
        // flags.
        for (PackageInfo info : this.packageManager.getInstalledPackages(0)) {
            if (!isFromTrustedInstaller(info.packageName) && knownPackages.contains(info.packageName)) {
                decode(98, 39, 32);
                int key1 = seedKey | 8;
                decode(key1, data[22], data[125]);
                decode(98, 39, 32);
                decode(data[15], data[7], data[305]);
                try {
                    // 6: request services and receivers
                    PackageInfo packageInfo = this.packageManager.getPackageInfo(info.packageName, 6);
                    ServiceInfo[] services = packageInfo.services;
                    ActivityInfo[] receivers = packageInfo.receivers;
                    // Either array may be null here. matchComponents handles each combination.
                    componentMatches.addAll(matchComponents(info.packageName, services, receivers));
                } catch (PackageManager.NameNotFoundException e1) {
                    decode(98, 39, 32);
                    decode(98, 39, 32);
                }
            }
        }
        // Result order: rule matches, helper results, then group matches in installed-package
        // order.
        List result = new ArrayList<>();
        result.addAll(matches);
        result.addAll(componentMatches);
        decode(193, 40, encodedData[169]);
        return result;
    }

    /**
     * Returns the groups listing packageName that match its components. A group matches outright
     * when the package has neither services nor receivers; otherwise it needs a service name
     * accepted by matchesInclude or a receiver name accepted by matchesExclude.
     */
    private ArrayList matchComponents(String packageName, ServiceInfo[] services, ActivityInfo[] receivers) {
        ArrayList matches = new ArrayList<>();
        decode(98, 39, 32);
        byte[] data = encodedData;
        decode(282, data[7], -data[109]);
        decode(289, data[382] - 1, data[21]);
        // Candidates are collected first so the loop below visits only groups that list this
        // package.
        List<ThreatSetInfo> candidates = new ArrayList<>();
        Iterator iterator = packageGroups.iterator();
        while (iterator.hasNext()) {
            ThreatSetInfo threatSet = (ThreatSetInfo) iterator.next();
            if (threatSet.entries.contains(packageName)) {
                candidates.add(threatSet);
            }
        }
        for (ThreatSetInfo threatSet : candidates) {
            decode(98, 39, 32);
            int key = seedKey << 1;
            decode(key, -data[102], data[374] + 1);
            String label = threatSet.label;
            if (services == null && receivers == null) {
                // The package name is written onto the group object held in packageGroups, not
                // onto a copy, so each match leaves the latest package name on that shared object.
                threatSet.packageName = packageName;
                matches.add(threatSet);
                continue;
            }
            boolean serviceMatched = false;
            if (services != null) {
                decode(98, 39, 32);
                byte b = data[22];
                decode(340, b, b | 0x28);
                // Stops at the first matching service, since one is enough for the group.
                for (int index = 0; index < services.length; index++) {
                    decode(98, 39, 32);
                    if (threatSet.matchesInclude(services[index].name)) {
                        decode(98, 39, 32);
                        decode(-data[317], data[21], data[197]);
                        serviceMatched = true;
                        break;
                    }
                }
            }
            boolean receiverMatched = false;
            if (receivers != null) {
                decode(98, 39, 32);
                decode(93, data[151], 41);
                for (int index = 0; index < receivers.length; index++) {
                    decode(98, 39, 32);
                    if (threatSet.matchesExclude(receivers[index].name)) {
                        decode(98, 39, 32);
                        decode(233, data[21], data[197]);
                        receiverMatched = true;
                        break;
                    }
                }
            }
            // Either kind of component match is enough; a package whose arrays are present but
            // match nothing is not reported for this group.
            if (!serviceMatched && !receiverMatched) {
                continue;
            }
            threatSet.packageName = packageName;
            matches.add(threatSet);
        }
        return matches;
    }

    /**
     * Only the existence of the package matters, so flags are 0, and NameNotFoundException is the
     * not-installed answer.
     */
    private boolean isInstalled(String packageName) {
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Each array element must be an object; the string under one fixed key is taken from it, so a
     * plain string element throws JSONException up to loadConfig.
     */
    private static ArrayList parseStringArray(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            list.add(array.getJSONObject(index).getString(decode(seedKey | 0x3a, encodedData[15], 40)).intern());
        }
        return list;
    }

    /**
     * The fields are reset before parsing, so they are never null afterwards; when a JSONException
     * is thrown part way, the lists keep whatever was added before it and scan runs with that
     * partial config.
     */
    private void loadConfig(JSONObject object) {
        this.packageGroups = new ArrayList<>();
        packageRules = new ArrayList<>();
        knownPackages = new HashSet<>();
        try {
            byte[] data = encodedData;
            // Expected shape: an object two levels down holding an array of groups and an array of
            // rules.
            JSONObject config = object.getJSONObject(decode(225, data[22], data[108]))
                    .getJSONObject(decode(data[40], data[150], 40));
            byte b = data[21];
            JSONArray groups = config.getJSONArray(decode(219, b, b | 0x25));
            for (int index = 0; index < groups.length(); index++) {
                JSONObject group = groups.getJSONObject(index);
                byte b1 = data[21];
                // Group objects share their first three field keys with rule objects; only the
                // fourth key differs.
                String first = group.getString(decode(data[115], b1, b1 | 0x20));
                String second = group.getString(decode(342, b1, b1 | 0x21));
                String third = group.getString(decode(248, b1, b1 | 0x21));
                String fourth = group.getString(decode(seedKey - 5, b1, b1 | 0x26));
                ArrayList firstList = parseStringArray(group.getJSONArray(decode(-data[173], data[7], 40)));
                ArrayList secondList = parseStringArray(group.getJSONArray(decode(95, data[22], 40)));
                ArrayList thirdList = parseStringArray(group.getJSONArray(decode(data[21], data[151], 40)));
                ThreatSetInfo threatSet = new ThreatSetInfo(first, second, third, fourth, firstList, secondList,
                        thirdList);
                this.packageGroups.add(threatSet);
            }
            // Rebuilt from the finished group list; if parsing fails before this point it stays
            // the empty set made above, and the second pass in scan then reports nothing.
            knownPackages = new HashSet<>();
            Iterator iterator = this.packageGroups.iterator();
            while (iterator.hasNext()) {
                ThreatSetInfo threatSet = (ThreatSetInfo) iterator.next();
                knownPackages.addAll(threatSet.entries);
            }
            byte b2 = data[22];
            JSONArray rules = config.getJSONArray(decode(258, b2, b2 | 0x24));
            for (int index = 0; index < rules.length(); index++) {
                JSONObject rule = rules.getJSONObject(index);
                decode(98, 39, 32);
                rule.toString();
                byte b3 = data[21];
                ExtendedThreatInfo threatInfo = new ExtendedThreatInfo(
                        rule.getString(decode(data[115], b3, b3 | 0x20)),
                        rule.getString(decode(342, b3, b3 | 0x21)),
                        rule.getString(decode(248, b3, b3 | 0x21)),
                        rule.getString(decode(385, b3, b3 | 0x1e)));
                packageRules.add(threatInfo);
            }
            decode(98, 39, 32);
            decode(332, data[21], data[108]);
            this.packageGroups.size();
            decode(98, 39, 32);
            decode(seedKey, data[22], data[108]);
            packageRules.size();
        } catch (JSONException e) {
            decode(98, 39, 32);
            decode(98, 39, 32);
        }
    }

    /**
     * loadConfig runs before the two helper checks are built from the same context, so the config
     * is in place before any scan call.
     */
    public InstalledAppScanner(Context context, JSONObject object) {
        packageManager = context.getPackageManager();
        installerPackageManager = context.getPackageManager();
        loadConfig(object);
        serviceChecker = new InputMethodThreatCheck(context);
        receiverChecker = new DeviceAdminScanner(context);
    }

    /**
     * Returns true only when the check mode from SdkState equals one decoded value and the
     * installer reported for the package equals another. A null mode, another mode, a failed
     * lookup or a null installer all give false, so the package then counts as not from the
     * accepted installer.
     */
    private boolean isFromTrustedInstaller(String packageName) {
        String mode = SdkState.installerCheckMode;
        if (mode != null) {
            int key = seedKey | 0x21;
            byte[] data = encodedData;
            if (mode.equals(decode(key, -data[20], data[142] - 1))) {
                PackageManager installerManager = this.installerPackageManager;
                if (installerManager != null) {
                    String installerPackageName;
                    try {
                        installerPackageName = installerManager.getInstallerPackageName(packageName);
                    } catch (Exception e) {
                        DatabaseHandler handler = SdkState.databaseHandler;
                        String tag = SdkState.logTag;
                        handler.log(tag, decode(352, data[12], data[50]) + e.getMessage(), false);
                        installerPackageName = null;
                    }
                    if (installerPackageName != null) {
                        byte b = data[169];
                        if (installerPackageName.equals(decode(109, b, b | 8))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
