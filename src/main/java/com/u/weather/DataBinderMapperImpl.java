/*
 * Maps data-binding layout ids and view tags to binding classes for this module. getDataBinder
 * turns a resource layout id into a small local constant through layoutIds, checks the root view's
 * tag, and builds ActivityTaxExchangeFourBindingImpl when the tag matches. getLayoutId does the
 * reverse lookup from tag to resource id, and convertBrIdToString turns binding field ids into
 * names. collectDependencies returns the mappers of two other modules so their layouts can be
 * resolved as well.
 */
package com.u.weather;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import binding.ActivityTaxExchangeFourBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYTAXEXCHANGEFOUR = 1;

  /**
   * Keyed by resource layout id. SparseIntArray.get returns 0 for an absent key, which is why
   * callers treat 0 as "not a layout of this module".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(2131427357, LAYOUT_ACTIVITYTAXEXCHANGEFOUR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.u.calendarview.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: 2131427357 maps to 1 and goes on to the tag check; any other id maps to 0 and the
    // method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTAXEXCHANGEFOUR: {
          // The tag must match this exact string; a view with any other tag throws instead of
          // falling through to null.
          if ("layout/activity_tax_exchange_four_0".equals(tag)) {
            return new ActivityTaxExchangeFourBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tax_exchange_four is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup. Otherwise only the first view's tag is
    // checked, and even a known layout ends in null here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_tax_exchange_four_0" yields 2131427357, while an unknown tag
    // yields 0, the same result as a null tag.
    Integer tmpVal = DataBinderMapperImpl.LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Example: 3 yields "edit1"; an id not in brIdNames, such as 12, yields null.
    String tmpVal = DataBinderMapperImpl.BrIdLookup.brIdNames.get(localId);
    return tmpVal;
  }

  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdsByTag;

    static {
      layoutIdsByTag = new HashMap<String, Integer>(1);
      layoutIdsByTag.put("layout/activity_tax_exchange_four_0", 2131427357);
    }
  }

  public static class BrIdLookup {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(12);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "clickListener");
      brIdNames.put(2, "data");
      brIdNames.put(3, "edit1");
      brIdNames.put(4, "edit2");
      brIdNames.put(5, "edit3");
      brIdNames.put(6, "title1");
      brIdNames.put(7, "title2");
      brIdNames.put(8, "title3");
      brIdNames.put(9, "title4");
      brIdNames.put(10, "title5");
      brIdNames.put(11, "title6");
    }
  }
}
