/*
 * A cursor adapter whose subclasses bind views from typed DBClass objects instead of raw cursor
 * rows.
 */
package com.solrelia.lsmobile.db;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;

import java.lang.reflect.Constructor;

public abstract class TypedCursorAdapter<T extends DBClass> extends EnhancedCursorAdapter {

  private final Constructor<? extends T> constructor;

  public TypedCursorAdapter(
      Class<? extends T> clazz, Context context, Cursor cursor, int flags) {
    super(context, cursor, flags);

    try {
      // The Cursor constructor is looked up once here, so a class without one fails when the
      // adapter is built rather than on the first bind.
      this.constructor = clazz.getConstructor(Cursor.class);
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final void bindView(View view, Context context, Cursor cursor) {
    try {
      // A new object is built from the cursor's current row on every bind.
      bindView(view, context, constructor.newInstance(cursor));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public abstract void bindView(View view, Context context, T object);
}
