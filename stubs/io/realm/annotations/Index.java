// Stand-in for Realm: its Android-only native core can't load on the JVM. The objects of each class are kept in
// memory and written as JSON to the file that the configuration names at every commit.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
