/*
 * Turns an inflated view and its layout id into the matching binding object, and maps layout tag
 * strings back to layout ids. A layout id is first folded into a small local code, 1 to 8, through
 * INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must then equal the expected "layout/<name>_0" string
 * before the binding for that layout is built. getLayoutId runs the reverse path through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. Every table is static, filled
 * once in a static initializer and afterwards only read.
 */
package kr.fenvolio.joajoa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import kr.fenvolio.joajoa.databinding.ActivityAppealDetailBindingImpl;
import kr.fenvolio.joajoa.databinding.FragmentJoingameBindingImpl;
import kr.fenvolio.joajoa.databinding.FragmentStopWatchFinishBindingImpl;
import kr.fenvolio.joajoa.databinding.FragmentStopwatchBindingImpl;
import kr.fenvolio.joajoa.databinding.FragmentStopwatchResultBindingImpl;
import kr.fenvolio.joajoa.databinding.GriditemPassedLayoutBindingImpl;
import kr.fenvolio.joajoa.databinding.ListitemDiaStoreBindingImpl;
import kr.fenvolio.joajoa.databinding.ListitemTalkcloseBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes for the eight layouts start at 1 because SparseIntArray.get returns 0 for a
   * missing key, so 0 has to mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAPPEALDETAIL = 1;
  private static final int LAYOUT_FRAGMENTJOINGAME = 2;
  private static final int LAYOUT_FRAGMENTSTOPWATCHFINISH = 3;
  private static final int LAYOUT_FRAGMENTSTOPWATCH = 4;
  private static final int LAYOUT_FRAGMENTSTOPWATCHRESULT = 5;
  private static final int LAYOUT_GRIDITEMPASSEDLAYOUT = 6;
  private static final int LAYOUT_LISTITEMDIASTORE = 7;
  private static final int LAYOUT_LISTITEMTALKCLOSE = 8;

  /**
   * Maps each layout id to its local code; the capacity of 8 matches the eight entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.activity_appeal_detail, LAYOUT_ACTIVITYAPPEALDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.fragment_joingame, LAYOUT_FRAGMENTJOINGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.fragment_stop_watch_finish, LAYOUT_FRAGMENTSTOPWATCHFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.fragment_stopwatch, LAYOUT_FRAGMENTSTOPWATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.fragment_stopwatch_result, LAYOUT_FRAGMENTSTOPWATCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.griditem_passed_layout, LAYOUT_GRIDITEMPASSEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.listitem_dia_store, LAYOUT_LISTITEMDIASTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.fenvolio.joajoa.R.layout.listitem_talkclose, LAYOUT_LISTITEMTALKCLOSE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table reads back as 0, which skips the whole block and ends in the null
    // return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag throws even though the layout id is known here, unlike an unknown id, which
      // only yields null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPEALDETAIL: {
          // Example: the activity_appeal_detail id maps to code 1, and only the exact tag
          // "layout/activity_appeal_detail_0" builds its binding; any other tag throws
          // IllegalArgumentException naming the value received.
          if ("layout/activity_appeal_detail_0".equals(tag)) {
            return new ActivityAppealDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appeal_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOINGAME: {
          if ("layout/fragment_joingame_0".equals(tag)) {
            return new FragmentJoingameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_joingame is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOPWATCHFINISH: {
          if ("layout/fragment_stop_watch_finish_0".equals(tag)) {
            return new FragmentStopWatchFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stop_watch_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOPWATCH: {
          if ("layout/fragment_stopwatch_0".equals(tag)) {
            return new FragmentStopwatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stopwatch is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTOPWATCHRESULT: {
          if ("layout/fragment_stopwatch_result_0".equals(tag)) {
            return new FragmentStopwatchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stopwatch_result is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMPASSEDLAYOUT: {
          if ("layout/griditem_passed_layout_0".equals(tag)) {
            return new GriditemPassedLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for griditem_passed_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDIASTORE: {
          if ("layout/listitem_dia_store_0".equals(tag)) {
            return new ListitemDiaStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_dia_store is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTALKCLOSE: {
          if ("layout/listitem_talkclose_0".equals(tag)) {
            return new ListitemTalkcloseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_talkclose is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same as an unknown tag, so callers can treat 0 as no layout.
    if (tag == null) {
      return 0;
    }
    // Reading through the nested holder class means the string table is built on the first tag
    // query, not when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is turned into 0 before unboxing so no NullPointerException
    // can occur.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present; any other id returns null, as SparseArray.get does for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Id-to-name table for binding variables, holding one entry that matches BR._all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: each tag accepted there maps back to its layout id
   * here, so the two tables must be changed together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_appeal_detail_0", kr.fenvolio.joajoa.R.layout.activity_appeal_detail);
      sKeys.put("layout/fragment_joingame_0", kr.fenvolio.joajoa.R.layout.fragment_joingame);
      sKeys.put("layout/fragment_stop_watch_finish_0", kr.fenvolio.joajoa.R.layout.fragment_stop_watch_finish);
      sKeys.put("layout/fragment_stopwatch_0", kr.fenvolio.joajoa.R.layout.fragment_stopwatch);
      sKeys.put("layout/fragment_stopwatch_result_0", kr.fenvolio.joajoa.R.layout.fragment_stopwatch_result);
      sKeys.put("layout/griditem_passed_layout_0", kr.fenvolio.joajoa.R.layout.griditem_passed_layout);
      sKeys.put("layout/listitem_dia_store_0", kr.fenvolio.joajoa.R.layout.listitem_dia_store);
      sKeys.put("layout/listitem_talkclose_0", kr.fenvolio.joajoa.R.layout.listitem_talkclose);
    }
  }
}
