/*
 * Wraps another a_2 and forwards every call to it. The exception is storing, which first looks for
 * an existing key that the supplied comparator ranks equal to the new key.
 */
package com.talrilix.model;

import android.graphics.Bitmap;

import com.b.a.a.b.a_2;

import java.util.Collection;
import java.util.Comparator;

public class KeyedImageCache implements a_2 {

  private a_2 delegate;
  private Comparator<String> keyComparator;

  public KeyedImageCache(a_2 delegate, Comparator<String> keyComparator) {
    this.delegate = delegate;
    this.keyComparator = keyComparator;
  }

  @Override
  public Bitmap a(String key) {
    return delegate.a(key);
  }

  @Override
  public boolean a(String key, Bitmap bitmap) {
    // drop any entry whose key the comparator treats as equal before storing
    synchronized (delegate) {
      String foundKey = null;
      // Scans the keys from delegate.a() while holding a lock on the delegate. Only the first
      // comparator match is passed to b, and each entry must be a String or the cast throws
      // ClassCastException.
      for (Object entry : delegate.a()) {
        String existingKey = (String) entry;
        if (keyComparator.compare(key, existingKey) == 0) {
          foundKey = existingKey;
          break;
        }
      }
      if (foundKey != null) delegate.b(foundKey);
    }
    return delegate.a(key, bitmap);
  }

  @Override
  public Collection a() {
    return delegate.a();
  }

  @Override
  public Bitmap b(String key) {
    return delegate.b(key);
  }
}
