package com.caldefen.android;

/**
 * Server-supplied lists that extend the built-in root checks. Any list may be null, which
 * leaves the checker on its defaults.
 */
final class NativeConfig {
    // Filled by ThreatScanner.loadConfig from the six arrays of the config object.
    public String[] pathList;
    public String[] packageList;
    public String[] propertyList;
    public String[] fileList;
    public String[] appList;
    public String[] libraryList;

    // Read by PathCheckProvider: extra paths to test for existence and extra package names.
    public String[] extraPaths;
    public String[] extraPackages;

    // Read by RootDetector: extra app packages, debug paths, su directories and mount directories.
    public String[] processNames;
    public String[] debugPaths;
    public String[] suFileNames;
    public String[] mountKeywords;
}
