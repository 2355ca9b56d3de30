/*
 * Carries one inbox message's fields and writes them to, and reads them back from, a Parcel, so a
 * list of messages can travel in an Intent extra. The Parcel constructor and writeToParcel must
 * keep the same field order and types.
 */
package com.melrerel.internal.inapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the app inbox.
 */
public class APXInboxMessage implements Parcelable {

    /**
     * The platform uses CREATOR to rebuild messages from a Parcel, for example when a receiver
     * reads the ArrayList extra.
     */
    public static final Parcelable.Creator<APXInboxMessage> CREATOR = new Parcelable.Creator<APXInboxMessage>() {

        public APXInboxMessage createFromParcel(Parcel in) {
            return new APXInboxMessage(in);
        }

        public APXInboxMessage[] newArray(int size) {
            return new APXInboxMessage[size];
        }
    };

    private final String id;
    private final String subject;
    private final String summary;
    private final String html;
    private final long sentDate;
    private final String status;

    public APXInboxMessage(String id, String subject, String summary, String html, long sentDate, String status) {
        this.id = id;
        this.subject = subject;
        this.summary = summary;
        this.html = html;
        this.sentDate = sentDate;
        this.status = status;
    }

    /**
     * Reads the strings and the long in write order; a null string written by writeString comes
     * back as null.
     */
    protected APXInboxMessage(Parcel in) {
        this.id = in.readString();
        this.subject = in.readString();
        this.summary = in.readString();
        this.html = in.readString();
        this.sentDate = in.readLong();
        this.status = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getHtml() {
        return html;
    }

    /** When the message was sent, in epoch millis. */
    public long getSentDate() {
        return sentDate;
    }

    /** The read status, "UNREAD" for a new message. */
    public String getStatus() {
        return status;
    }

    /**
     * Returns 0 because the message holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Moving or adding a field on only one side would shift every later read and misread the
        // fields after it.
        dest.writeString(this.id);
        dest.writeString(this.subject);
        dest.writeString(this.summary);
        dest.writeString(this.html);
        dest.writeLong(this.sentDate);
        dest.writeString(this.status);
    }
}
