/*
 * Renders an ORDER BY term: OrderBy("name", true) prints "name DESC"; the one-argument constructor
 * leaves descending false, printing ASC.
 */
package com.belbetra.db.sqlite;

public class Selector {
	protected class OrderBy {
		private String column;
		private boolean descending;

		public OrderBy(String column) {
			this.column = column;
		}

		public OrderBy(String column, boolean desc) {
			this.column = column;
			this.descending = desc;
		}

		@Override
		public String toString() {
			return column + (descending ? " DESC" : " ASC");
		}
	}
}
