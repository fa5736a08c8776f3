// Stand-in for Realm Java's io.realm.annotations.PrimaryKey: marks the field that
// Realm.copyToRealmOrUpdate matches on. Kept at run time so the stand-in finds it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
