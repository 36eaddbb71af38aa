/*
 * Upgrades the Realm database schema one version at a time. migrate treats oldVersion as a
 * counter. Each step for versions 0 to 2 creates or changes classes and then increments it, so a
 * database at version 0 passes through every later step in one call, while one at version 2 runs
 * only the last two steps. The steps define DeptContact, NotifyMessage, RealReport and
 * MessageGroup. newVersion is only logged and does not limit which steps run.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache.database;

import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class PortalMigration implements RealmMigration {

    /**
     * Log tag used for the migration trace line, taken from the simple class name.
     */
    private final String TAG = PortalMigration.class.getSimpleName();

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        OkLogger.i(TAG, "migrate()------oldVersion:" + oldVersion + " newVersion:" + newVersion);
        RealmSchema schema = realm.getSchema();
        // Version 0 to 1 creates the two first classes. contact_account and messageId become
        // primary keys, so two rows with the same value cannot coexist in either class.
        if (oldVersion == 0) {
            schema.create("DeptContact")
                    .addField("contact_uhid", String.class)
                    .addField("contact_unit", String.class)
                    .addField("contact_account", String.class)
                    .addField("contact_name", String.class)
                    .addField("contact_degree", String.class)
                    .addField("contact_duty", String.class)
                    .addField("contact_department", String.class)
                    .addField("contact_division", String.class)
                    .addField("contact_registerDate", String.class)
                    .addField("contact_departmentID", String.class)
                    .addField("contact_phone", String.class)
                    .addField("contact_pinyinCode", String.class)
                    .addField("contact_ownerId", String.class)
                    .addPrimaryKey("contact_account");
            schema.create("NotifyMessage")
                    .addField("messageId",String.class)
                    .addField("fromArea",String.class)
                    .addField("fromUser",String.class)
                    .addField("fromId",String.class)
                    .addField("toArea",String.class)
                    .addField("toType",String.class)
                    .addField("toId",String.class)
                    .addField("head",String.class)
                    .addField("attach",String.class)
                    .addField("raw",String.class)
                    .addField("creation",long.class)
                    .addField("sound",String.class)
                    .addField("primitiveId",String.class)
                    .addField("unread",boolean.class)
                    .addField("ownerId",String.class)
                    .addPrimaryKey("messageId");

            // Incrementing here is what lets the following if blocks run in the same call; without
            // it, a version 0 database would stop after this step.
            oldVersion++;
        }
        // Version 1 to 2 adds RealReport keyed by reportId. That key is what lets insertOrUpdate
        // in the report request and tasks replace a stored report with the same reportId instead
        // of adding a second one.
        if (oldVersion == 1) {
            schema.create("RealReport")
                    .addField("reportId", int.class)
                    .addField("reportName", String.class)
                    .addField("displayValue", String.class)
                    .addField("reportUrl", String.class)
                    .addField("reportIcon", String.class)
                    .addField("ownerId", String.class)
                    .addField("isChecked", boolean.class)
                    .addField("sortOrder", int.class)
                    .addPrimaryKey("reportId");
            oldVersion++;
        }

        if (oldVersion == 2) {
            // Version 2 to 3: NotifyMessage gains createId and groupId, and MessageGroup is
            // created with groupId as its primary key and a link to NotifyMessage. The
            // NotifyMessage schema is fetched first because addRealmObjectField takes the target
            // class's schema object.
            RealmObjectSchema fromSchema = schema.get("NotifyMessage");
            fromSchema
                    .addField("createId",String.class)
                    .addField("groupId",String.class);
            schema.create("MessageGroup")
                    .addField("groupId",String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("toId",String.class)
                    .addField("groupName",String.class)
                    .addField("lastTime",long.class)
                    .addField("groupType",int.class)
                    .addRealmObjectField("notifyMessage",fromSchema);

            oldVersion++;
        }
        // A version 0 database already has primitiveId from step 0, and adding a field twice throws.
        if (oldVersion == 3) {
            // This is the last step, so oldVersion is not incremented. Databases that reach it
            // without primitiveId on NotifyMessage get the field here.
            RealmObjectSchema fromSchema = schema.get("NotifyMessage");
            if (!fromSchema.hasField("primitiveId")) {
                fromSchema
                        .addField("primitiveId",String.class);
            }
        }
    }
}
