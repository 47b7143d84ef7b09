/*
 * Stores and loads byte arrays in two MIDP record stores, one for records and one for games. Each
 * is addressed by a zero-based slot that becomes record id slot + 1. writeRecord pads the store
 * with one-byte placeholders so the target id exists, and readRecord treats any one-byte record as
 * empty, so saved data needs more than one byte. Errors are printed and swallowed: a failed save
 * has no visible effect and a failed load returns null.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {


    /**
     * Overwrites the record when the store already has at least recordIndex records. Otherwise it
     * pads the missing ids below it and appends the data: in an empty store with recordIndex 3,
     * ids 1 and 2 become placeholders and the data goes into id 3.
     */
    private static final void writeRecord(byte[] recordData, String storeName, int recordIndex) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() < recordIndex) {
                // fill missing records before the target index with one-byte placeholders
                for (int i = 1; i < recordIndex; i++) {
                    byte[] buffer = null;
                    try {
                        // getRecord throws for an id that does not exist; the throw is caught and
                        // the id counts as missing.
                        buffer = store.getRecord(i);
                    } catch (Exception e) {
                    }
                    if (buffer == null) {
                        byte[] emptyRecord = new byte[1];
                        store.addRecord(emptyRecord, 0, 1);
                    }
                }
                store.addRecord(recordData, 0, recordData.length);
            } else {
                store.setRecord(recordIndex, recordData, 0, recordData.length);
            }
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opening with create set to true makes an empty store when none exists yet. Once any record
     * store exists, listRecordStores returns non-null, so getRecord is attempted, and a missing id
     * yields null through the empty catch.
     */
    private static final byte[] readRecord(String storeName, int recordIndex) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String[] storeNames = RecordStore.listRecordStores();
            if (storeNames != null || store.getNumRecords() >= recordIndex) {
                byte[] data = null;
                try {
                    data = store.getRecord(recordIndex);
                } catch (Exception e) {
                }
                store.closeRecordStore();
                // a one-byte record is a placeholder, not saved data
                if (data == null || data.length == 1) {
                    return null;
                }
                return data;
            }
            return null;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }


    public static final void saveRecord(byte[] data, int index) {
        try {
            // Slot 0 maps to record id 1 of the letFishFly_record store.
            writeRecord(data, "letFishFly_record", index + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final byte[] loadRecord(int index) {
        try {
            return readRecord("letFishFly_record", index + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static final void saveGame(byte[] data, int index) {
        try {
            // Same slot mapping as saveRecord, in the separate letFishFly_game store.
            writeRecord(data, "letFishFly_game", index + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final byte[] loadGame(int index) {
        try {
            return readRecord("letFishFly_game", index + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
