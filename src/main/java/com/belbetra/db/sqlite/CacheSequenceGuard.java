/*
 * Empty generic class; CursorUtils compares only its class name against stack frames.
 */
package com.belbetra.db.sqlite;

public class CacheSequenceGuard<T> {

}
