/*
 * Stand-in for Answers' ContentViewEvent (com.crashlytics.sdk.android:answers), which no registry here serves.
 */
package com.crashlytics.android.answers;

/**
 * Chained setters keep name, type and id; toString prints type, id, name.
 */
public class ContentViewEvent {

    private String contentName;
    private String contentType;
    private String contentId;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    @Override
    public String toString() {
        return contentType + " " + contentId + " " + contentName;
    }
}
