/*
 * Turns the rows of an Android Cursor into DBClass objects, each built by the class's public
 * constructor that takes a Cursor positioned on the row. A TypedCursor owns its cursor until
 * close(). next() and the iterator move the same cursor, so mixing them skips rows.
 */
package com.solrelia.lsmobile.db;

import android.database.Cursor;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class TypedCursor<T extends DBClass> implements Closeable, Iterable<T> {

  private final Cursor cursor;
  private final Constructor<? extends T> constructor;

  /**
   * Reads only the first row, closes the cursor in every case, and returns null when there are no
   * rows. Reflection failures become IllegalStateException.
   */
  public static <T> T firstAndClose(Class<? extends T> clazz, Cursor cursor) {
    try {
      T object = null;

      if (cursor.moveToNext()) {
        Constructor<? extends T> constructor = clazz.getConstructor(Cursor.class);

        object = constructor.newInstance(cursor);
      }

      cursor.close();

      return object;
    } catch (Exception e) {
      cursor.close();
      throw new IllegalStateException(e);
    }
  }

  public TypedCursor(Class<? extends T> clazz, Cursor cursor) {
    try {
      this.constructor = clazz.getConstructor(Cursor.class);
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }

    this.cursor = cursor;
  }

  public T next() {
    try {
      if (cursor.moveToNext()) {
        return constructor.newInstance(cursor);
      }

      return null;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void close() {
    cursor.close();
  }

  @Override
  public Iterator<T> iterator() {
    return new Iterator<T>() {
      @Override
      public boolean hasNext() {
        // True while rows remain after the current position. A fresh cursor at -1 with 3 rows
        // gives -1 < 2; after the third move, 2 < 2 is false.
        return cursor.getPosition() < cursor.getCount() - 1;
      }

      @Override
      public T next() {
        if (!cursor.moveToNext())
          throw new NoSuchElementException();

        try {
          return constructor.newInstance(cursor);
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

}
