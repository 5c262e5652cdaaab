/*
 * Each method builds an explicit Intent for SelectMeetingTypeActivity and starts it from the given
 * activity. They differ only in extras: the standalone path passes a bitmap path, the club path
 * passes only the club id, and the two contact paths put the contact or contacts under the same
 * user extra, with the single flag set to 1 or 0 to tell one contact from a list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.nordenex.hepaiandroid.meet.SelectMeetingTypeActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the meeting-type picker to create a meeting: on its own, for a club, or inviting one or more
 * contacts; from tells the picker where it was opened from.
 */
public class MeetingLauncher {

    public static void createMeeting(Activity activity, String bitmapPath, int from) {
        Intent intent = new Intent(activity, SelectMeetingTypeActivity.class);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_BITMAP, bitmapPath);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    public static void createClubMeeting(Activity activity, String clubId) {
        Intent intent = new Intent(activity, SelectMeetingTypeActivity.class);
        // No from extra is put here, so the picker gets whatever it reads for a missing value.
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_CLUB_ID, clubId);
        activity.startActivity(intent);
    }

    public static void chooseMeetingForContact(Activity activity, ContactEntity contact, int from) {
        Intent intent = new Intent(activity, SelectMeetingTypeActivity.class);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_USER, contact);
        // The value 1 marks the user extra as one contact, and chooseMeetingForContacts sets 0 for
        // a list under the same key.
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_IS_SINGLE, 1);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    public static void chooseMeetingForContacts(Activity activity, List<ContactEntity> contacts, int from) {
        Intent intent = new Intent(activity, SelectMeetingTypeActivity.class);
        // The list is copied into an ArrayList, which is Serializable and so fits a putExtra
        // overload that a plain List does not. The copy also keeps later changes to the caller's
        // list out of the intent, and a null list throws NullPointerException here.
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_USER, new ArrayList<>(contacts));
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_IS_SINGLE, 0);
        intent.putExtra(SelectMeetingTypeActivity.EXTRA_FROM, from);
        activity.startActivity(intent);
    }
}
