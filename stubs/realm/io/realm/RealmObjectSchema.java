// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * Declared for the migration and generated proxy code. The in-process store keeps no schema, so
 * none exists and every member throws.
 */
public final class RealmObjectSchema {

    private static final String NO_CORE = "Schemas need Realm's native core; the stand-in is in-process only.";

    private RealmObjectSchema() {
    }

    RealmObjectSchema add(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public boolean hasField(String fieldName) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        throw new UnsupportedOperationException(NO_CORE);
    }
}
