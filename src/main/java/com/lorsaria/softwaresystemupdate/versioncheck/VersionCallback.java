package com.lorsaria.softwaresystemupdate.versioncheck;

import android.content.pm.PackageInfo;

public interface VersionCallback {

    /**
     * latestVersion is the store's version, "0" when its page shows none, "" when it was not
     * read; status is the page's address, "Unpublished" or "NetworkError".
     */
    void versionCall(PackageInfo packageInfo, String latestVersion, String status, boolean updateAvailable);
}
