package app.records;

public final class Record {
    public String uuid, title, detail, extra, note, footer;
    public int groupId, kind;
    public String[] labels;
    public String[] values;

    public Record() { reset(); }

    public final void reset() {
        uuid = java.util.UUID.randomUUID().toString();
        groupId = 0; kind = 0;
        title = ""; detail = ""; extra = ""; note = ""; footer = "";
        labels = new String[3]; values = new String[3];
        for (int i = 0; i < 3; i++) { labels[i] = ""; values[i] = ""; }
    }

    /** Creates a record without initialising its fields. */
    public Record(int i) {}
}
