// Stand-in for Realm: its Android-only native core can't load on the JVM. The objects of each class are kept in
// memory and written as JSON to the file that the configuration names at every commit.
package io.realm;

public abstract class RealmObject {
}
