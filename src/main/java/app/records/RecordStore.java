/*
 * Keeps every record plus a filtered, sortable visible list, and stores them as one encrypted line
 * per record. load reads and decrypts lines through the crypto store and splits each line into
 * fields. save joins the fields with the same separator, DES-encrypts each line and has the crypto
 * store write them. Both methods use the crypto store's encrypted and decoded lists as shared
 * buffers.
 */
package app.records;

/** Encrypted record store */
public final class RecordStore implements java.util.Comparator<Record> {
    /**
     * filterGroup -1 means no filter. sortMode 1 sorts by group then title; any other value sorts
     * by title alone.
     */
    public int filterGroup = -1, sortMode = 0;
    public final java.util.ArrayList<Record> records = new java.util.ArrayList<>();
    public final java.util.ArrayList<Record> visibleRecords = new java.util.ArrayList<>();
    public final crypto.CategoryStore storage;

    /**
     * Both lists are created here because load and save clear and fill them without creating them.
     */
    public RecordStore() {
        crypto.CategoryStore cs = new crypto.CategoryStore();
        cs.encrypted = new java.util.ArrayList<>();
        cs.decoded = new java.util.ArrayList<>();
        storage = cs;
    }

    /**
     * Appends to the visible list without re-sorting, so it may break an earlier sort order.
     */
    public final void addRecord(Record r) {
        records.add(r);
        if (filterGroup == -1 || r.groupId == filterGroup) visibleRecords.add(r);
    }

    public final boolean hasGroup(int groupId) {
        if (records.isEmpty()) return false;
        for (int i = 0; i < records.size(); i++) if (records.get(i).groupId == groupId) return true;
        return false;
    }

    public final Record findById(String uuid) {
        for (int i = 0; i < records.size(); i++) { Record record = records.get(i); if (uuid.equals(record.uuid)) return record; }
        return null;
    }

    @Override
    public final int compare(Record a, Record b) {
        // With sortMode 1, a group 2 record against a group 5 record gives -1. Group 5 against
        // group 2 keeps diff at 1. Equal groups fall back to title order.
        int diff = 1;
        boolean notDefault = sortMode != 0;
        boolean notByGroup = sortMode != 1;
        if (notDefault && notByGroup) diff = a.title.compareTo(b.title);
        else if (!notDefault) diff = a.title.compareTo(b.title);
        else if (a.groupId <= b.groupId) { if (a.groupId < b.groupId) diff = -1; else diff = a.title.compareTo(b.title); }
        return diff;
    }

    public final void load(String path, String key) {
        crypto.CategoryStore cs = storage;
        cs.setKey(key);
        java.util.ArrayList<String> de = cs.decoded;
        de.clear();
        // Read + decrypt all lines
        try {
            java.util.ArrayList<String> enc = cs.encrypted;
            enc.clear();
            java.io.File f = new java.io.File(path);
            if (f.isFile() && f.canRead()) {
                java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(path));
                for (String ln; (ln = r.readLine()) != null;) enc.add(ln);
                r.close();
            }
            // If reading throws an IOException, decryption is skipped and decoded stays empty, so
            // both record lists end up empty.
            for (int i = 0; i < enc.size(); i++) de.add(cs.decrypt(enc.get(i)));
        } catch (java.io.IOException e) { e.printStackTrace(); }

        records.clear();
        visibleRecords.clear();
        for (int i = 0; i < cs.decoded.size(); i++) {
            String line = cs.decoded.get(i);
            Record r = new Record();
            // Limit -1 keeps empty fields, so a saved line splits into 16 parts and indexes 0 to
            // 13 are read. A line with fewer parts, or a non-numeric group or kind, throws out of
            // load.
            String[] p = line.split("_@##@_", -1);
            r.uuid = p[0]; r.groupId = Integer.parseInt(p[1]); r.kind = Integer.parseInt(p[2]);
            r.title = p[3]; r.username = p[4]; r.password = p[5]; r.url = p[6]; r.notes = p[7];
            // The pairs sit after the eight main fields: j = 2 reads p[12] and p[13].
            for (int j = 0; j < 3; j++) { r.oldUsernames[j] = p[j*2+8]; r.oldPasswords[j] = p[j*2+9]; }
            records.add(r);
        }
        // The visible list is rebuilt from the filter but not sorted.
        applyFilter();
    }

    public final void save(String path, String key) {
        crypto.CategoryStore cs = storage;
        cs.setKey(key);
        cs.decoded.clear();
        for (int i = 0; i < records.size(); i++) {
            Record r = records.get(i);
            String s = new StringBuilder(r.uuid + "_@##@_").append(r.groupId).append("_@##@_").toString();
            s = new StringBuilder(s).append(r.kind).append("_@##@_").toString();
            s = new StringBuilder(s).append(r.title).append("_@##@_").toString();
            s = new StringBuilder(s).append(r.username).append("_@##@_").toString();
            s = new StringBuilder(s).append(r.password).append("_@##@_").toString();
            s = new StringBuilder(s).append(r.url).append("_@##@_").toString();
            s = new StringBuilder(s).append(r.notes).append("_@##@_").toString();
            for (int j = 0; j < 3; j++)
                s = new StringBuilder(s).append(r.oldUsernames[j]).append("_@##@_").append(r.oldPasswords[j]).append("_@##@_").toString();
            // An extra separator ends the line; load's split keeps it as empty trailing parts that
            // it ignores.
            cs.decoded.add(s + "_@##@_");
        }
        // Encrypt each line
        java.util.ArrayList<String> enc = cs.encrypted;
        enc.clear();
        for (int i = 0; i < cs.decoded.size(); i++) {
            String plain = cs.decoded.get(i);
            // If encryption throws, the caught error leaves an empty string, so the encrypted list
            // keeps one entry per record.
            String ciphertext = "";
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES");
                c.init(javax.crypto.Cipher.ENCRYPT_MODE, cs.key);
                ciphertext = app.security.SecurityUtils.encode(c.doFinal(plain.getBytes("UTF8")));
            } catch (java.security.NoSuchAlgorithmException e) { e.printStackTrace(); }
              catch (javax.crypto.NoSuchPaddingException e) { e.printStackTrace(); }
              catch (java.security.InvalidKeyException e) { e.printStackTrace(); }
              catch (java.io.UnsupportedEncodingException e) { e.printStackTrace(); }
              catch (javax.crypto.IllegalBlockSizeException e) { e.printStackTrace(); }
              catch (javax.crypto.BadPaddingException e) { e.printStackTrace(); }
            enc.add(ciphertext);
        }
        try { cs.write(path); } catch (java.io.IOException e) { e.printStackTrace(); }
    }

    public final void setSortMode(int mode) {
        sortMode = mode;
        // Only the visible list is sorted; records keeps insertion order.
        if (visibleRecords.isEmpty()) return;
        java.util.Collections.sort(visibleRecords, this);
    }

    public final void applyFilter() {
        visibleRecords.clear();
        for (int i = 0; i < records.size(); i++) {
            Record r = records.get(i);
            if (filterGroup == -1 || r.groupId == filterGroup) visibleRecords.add(r);
        }
    }
}
