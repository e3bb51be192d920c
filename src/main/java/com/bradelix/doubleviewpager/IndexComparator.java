/*
 * Orders ItemInfo records by ascending position using subtraction; compare casts raw Objects, so
 * only ItemInfo values may be passed.
 */
package com.bradelix.doubleviewpager;

import java.util.Comparator;

final class IndexComparator implements Comparator {
      public int compareByIndex(ItemInfo itemInfo1, ItemInfo itemInfo2) {
          return itemInfo1.position - itemInfo2.position;
      }

      @Override
      public int compare(Object arg0, Object arg1) {

          return compareByIndex((ItemInfo) arg0, (ItemInfo) arg1);
      }


}
