// Stand-in for Realm: its Android-only native core can't load on the JVM. The objects of each class are kept in
// memory and written as JSON to the file that the configuration names at every commit.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File mFile;

    private RealmConfiguration(File file) {
        mFile = file;
    }

    File getFile() {
        return mFile;
    }

    public static class Builder {
        private String mName = "default.realm";

        /**
         * The file lies in the files dir of the context given to Realm.init.
         */
        public Builder name(String name) {
            mName = name;
            return this;
        }

        public RealmConfiguration build() {
            // Before Realm.init this throws NullPointerException, while Realm throws
            // IllegalStateException.
            return new RealmConfiguration(new File(Realm.sContext.getFilesDir(), mName));
        }
    }
}
