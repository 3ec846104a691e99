/*
 * Read-only holder for an error flag, a list of ad groups each carrying untyped entries, and a
 * ChangeStatus; a field that is never set reads as false or null.
 */
package com.common.module.model;

import java.util.List;

/** The ad-settings server's answer for this app. */
public class AdDataResponse {
    private boolean isError;
    private List<AdData> data;
    private ChangeStatus changeStatus;

    public boolean isError() {
        return isError;
    }

    public List<AdData> getData() {
        return data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public static class AdData {
        private List<Object> adsOfThisCategory;

        public List<Object> getAdsOfThisCategory() {
            return adsOfThisCategory;
        }
    }
}
