/*
 * Keeps a process-wide entity cache keyed by type name and id, plus a sequence counter whose
 * increments depend on the calling class. Cached entities last for one sequence number: setSeq
 * empties the cache whenever it gets a value different from the stored one.
 */
package com.belbetra.db.sqlite;

import java.util.concurrent.ConcurrentHashMap;

public class CursorUtils {

	private static class EntityTempCache {

		private static long seq = 0;
		private final static ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();

		public static <T> T get(Class<T> entityType, Object id) {
			// Keys are type name, '#', id: class a.User with id 5 uses "a.User#5".
			return (T) cache.get(entityType.getName() + "#" + id);
		}

		public static <T> void put(Class<T> entityType, Object id, Object entity) {
			cache.put(entityType.getName() + "#" + id, entity);
		}

		public static void setSeq(long seq) {
			if (EntityTempCache.seq != seq) {
				cache.clear();
				EntityTempCache.seq = seq;
			}
		}
	}

	public static class FindCacheSequence {

		private FindCacheSequence() {
		}

		private static long seq = 0L;

		private final static String guardClassName = CacheSequenceHelper.class
				.getName();
		private final static String helperClassName = CacheSequenceGuard.class
				.getName();

		public static long getSeq() {
			// Index 4 of the current stack trace is taken as the caller; calls from either helper
			// class read the number without incrementing it.
			String callerClassName = Thread.currentThread().getStackTrace()[4]
					.getClassName();
			// 调用方不是缓存辅助类时才递增序号
			if (!callerClassName.equals(guardClassName)
					&& !callerClassName.equals(helperClassName)) {
				seq++;
			}
			return seq;
		}

	}
}
