/*
 * Holds one entry's fields. reset gives a fresh random UUID, group and kind 0, empty strings, and
 * three empty old-username and old-password slots.
 */
package app.records;

public final class Record {
    public String uuid, title, username, password, url, notes;
    public int groupId, kind;
    public String[] oldUsernames;
    public String[] oldPasswords;

    public Record() { reset(); }

    public final void reset() {
        uuid = java.util.UUID.randomUUID().toString();
        groupId = 0; kind = 0;
        title = ""; username = ""; password = ""; url = ""; notes = "";
        // RecordStore load and save read and write exactly three pairs.
        oldUsernames = new String[3]; oldPasswords = new String[3];
        for (int i = 0; i < 3; i++) { oldUsernames[i] = ""; oldPasswords[i] = ""; }
    }

    /** Creates a record without initialising its fields. */
    public Record(int i) {}
}
