/*
 * Base of GameData: holds the record store name and the open store. openStore opens (or creates)
 * the store and, when it has no records yet, lets the subclass add its first record.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

abstract class RecordStorage {
    private String name;
    private RecordStore store;

    RecordStorage(String storeName) {
        this.name = storeName;
    }

    protected void openStore() throws RecordStoreException {
        this.store = RecordStore.openRecordStore(this.name, true);
        if (this.store.getNumRecords() == 0) {
            this.createDefaultData();
        }
    }

    protected void closeStore() throws RecordStoreException {
        this.store.closeRecordStore();
        this.store = null;
    }

    protected RecordStore recordStore() {
        return this.store;
    }

    protected String storeName() {
        return this.name;
    }

    protected abstract void createDefaultData();
}
