// Stand-in for Realm: its Android-only native core can't load on the JVM. The objects of each class are kept in
// memory and written as JSON to the file that the configuration names at every commit.
// Conditions combine from left to right: each one is and-ed to what stands before it, or or-ed after or().
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {
    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<Object[]> mConditions = new ArrayList<>();
    private boolean mOr;
    private String mSortField;
    private Sort mSortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return addCondition(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return addCondition(field, value, true);
    }

    public RealmQuery<E> notEqualTo(String field, int value) {
        return addCondition(field, value, false);
    }

    public RealmQuery<E> or() {
        mOr = true;
        return this;
    }

    public RealmQuery<E> sort(String field, Sort sortOrder) {
        mSortField = field;
        mSortOrder = sortOrder;
        return this;
    }

    public E findFirst() {
        List<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /**
     * Returns a snapshot list, whereas Realm's RealmResults update live as the data changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (E object : mRealm.<E>objectsOf(mClass)) {
            if (matches(object)) {
                results.add(object);
            }
        }
        if (mSortField != null) {
            Collections.sort(results, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    int order = ((Comparable<Object>) Realm.get(a, mSortField)).compareTo(Realm.get(b, mSortField));
                    return mSortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return results;
    }

    private RealmQuery<E> addCondition(String field, Object value, boolean equal) {
        mConditions.add(new Object[]{field, value, equal, mOr});
        mOr = false;
        return this;
    }

    private boolean matches(E object) {
        boolean result = true;
        for (Object[] condition : mConditions) {
            boolean match = value(condition[1]).equals(value(Realm.get(object, (String) condition[0]))) == (Boolean) condition[2];
            result = (Boolean) condition[3] ? result || match : result && match;
        }
        return result;
    }

    private static Object value(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : String.valueOf(value);
    }
}
