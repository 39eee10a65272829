package com.ys.resemble.data.local;

/** The specials collected on this device. */
public class SpecialCollectionDao {
    private static final SpecialCollectionDao INSTANCE = new SpecialCollectionDao();

    public static SpecialCollectionDao getInstance() {
        return INSTANCE;
    }

    public void deleteById(int id) {
        AppDatabase.get().delete("special_collection", "id = ?", new String[]{String.valueOf(id)});
    }
}
