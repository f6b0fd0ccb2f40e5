/*
 * Static helpers that each wrap one ORMLite query (whole table, builder or where clause, first
 * row, by id, or by column equality) in a Callable passed to e_2.b. The query runs only when
 * call() is invoked, not when the helper itself is called. Every helper captures its arguments as
 * final locals and returns whatever e_2.b returns. Dao and RuntimeExceptionDao overloads come in
 * pairs with identical bodies, so either kind of DAO can be passed.
 */
package com.beltero.android.sajde.models.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.reactivex.e_2;

import java.util.List;
import java.util.concurrent.Callable;

public final class OrmLiteRx {
    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private OrmLiteRx() {}

    public static <T, ID> e_2<List<T>> queryForAll(final Dao<T, ID> dao) {
        return e_2.b(new Callable<List<T>>() {
			@Override
			public List<T> call() throws Exception {
				return dao.queryForAll();
			}
		});
	}

	public static <T, ID> e_2<List<T>> queryForAll(final RuntimeExceptionDao<T, ID> dao) {
		return e_2.b(new Callable<List<T>>() {
			@Override
			public List<T> call() throws Exception {
				return dao.queryForAll();
			}
		});
	}

	public static <T, ID> e_2<List<T>> query(final Where<T, ID> where) {
		return e_2.b(new Callable<List<T>>() {
			@Override
			public List<T> call() throws Exception {
				return where.query();
			}
		});
	}

	public static <T, ID> e_2<List<T>> query(final QueryBuilder<T, ID> qb) {
		return e_2.b(new Callable<List<T>>() {
			@Override
			public List<T> call() throws Exception {
				return qb.query();
			}
		});
	}

	public static <T, ID> e_2<T> queryForFirst(final Where<T, ID> where) {
		return e_2.b(new Callable<T>() {
			@Override
			public T call() throws Exception {
				// ORMLite's queryForFirst yields null when no row matches, so this Callable can
				// return null.
				return where.queryForFirst();
			}
		});
	}

	public static <T, ID> e_2<T> queryForFirst(final QueryBuilder<T, ID> qb) {
		return e_2.b(new Callable<T>() {
			@Override
			public T call() throws Exception {
				return qb.queryForFirst();
			}
		});
	}

	public static <T, ID> e_2<T> queryForId(final Dao<T, ID> dao, final ID id) {
		return e_2.b(new Callable<T>() {
			@Override
			public T call() throws Exception {
				// id is fixed when the helper is called, and ORMLite's queryForId returns null
				// when no row has that id.
				return dao.queryForId(id);
			}
		});
	}

	public static <T, ID> e_2<T> queryForId(final RuntimeExceptionDao<T, ID> dao, final ID id) {
		return e_2.b(new Callable<T>() {
			@Override
			public T call() throws Exception {
				return dao.queryForId(id);
			}
		});
	}

	public static <T, ID> e_2<List<T>> queryForEq(final Dao<T, ID> dao, final String column, final Object value) {
		return e_2.b(new Callable<List<T>>() {
			@Override
			public List<T> call() throws Exception {
				return dao.queryForEq(column, value);
			}
		});
	}

	public static <T, ID> e_2<List<T>> queryForEq(final RuntimeExceptionDao<T, ID> dao, final String column, final Object value) {
		return e_2.b(new Callable<List<T>>() {
			@Override
			public List<T> call() throws Exception {
				return dao.queryForEq(column, value);
			}
		});
	}
}
