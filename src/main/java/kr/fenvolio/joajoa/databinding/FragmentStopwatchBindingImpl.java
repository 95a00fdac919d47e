/*
 * Ties the stopwatch layout's views to typed fields, with no bound variables. The public
 * constructor has mapBindings walk the inflated tree into a 23-slot array, placing each view
 * listed in sViewsWithIds in its slot and the root in slot 0. The private constructor then casts
 * each slot and hands the views to the superclass. The only state is mDirtyFlags: invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it, each under the instance
 * lock.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

/**
 * Implementation for the stopwatch game layout without variables, rooted at a LinearLayout.
 */
public class FragmentStopwatchBindingImpl extends FragmentStopwatchBinding {

    /**
     * Null because mapBindings has no included layouts to resolve for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its array slot; slot 0 is kept for the root, so slots run 1 to 22,
        // and a view whose id is absent here is not captured.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.movieLayout, 1);
        sViewsWithIds.put(R.id.frame_layout, 2);
        sViewsWithIds.put(R.id.bannerFlipper, 3);
        sViewsWithIds.put(R.id.bannerImageView, 4);
        sViewsWithIds.put(R.id.stopWatchView, 5);
        sViewsWithIds.put(R.id.mission1, 6);
        sViewsWithIds.put(R.id.mission1Start, 7);
        sViewsWithIds.put(R.id.mission1End, 8);
        sViewsWithIds.put(R.id.mission1info, 9);
        sViewsWithIds.put(R.id.mission1result, 10);
        sViewsWithIds.put(R.id.mission1resultStart, 11);
        sViewsWithIds.put(R.id.mission2Layout, 12);
        sViewsWithIds.put(R.id.mission2, 13);
        sViewsWithIds.put(R.id.mission2Start, 14);
        sViewsWithIds.put(R.id.mission2End, 15);
        sViewsWithIds.put(R.id.mission2info, 16);
        sViewsWithIds.put(R.id.mission2result, 17);
        sViewsWithIds.put(R.id.mission2resultStart, 18);
        sViewsWithIds.put(R.id.buttonFlip, 19);
        sViewsWithIds.put(R.id.startButton, 20);
        sViewsWithIds.put(R.id.labButton, 21);
        sViewsWithIds.put(R.id.resultButton, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentStopwatchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots hold the 22 mapped ids plus the root, so the size must exceed the highest slot
        // number used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentStopwatchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing observable is tracked. The casts follow the superclass
        // parameter order, not slot order: slot 3 goes first and slot 5 last, so a mismatch hands
        // a view to the wrong field or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ViewFlipper) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ViewFlipper) bindings[19]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared before setRootTag ties the root to
        // this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is set; the mDirtyFlags initializer has already run,
        // so this leaves the flag at 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because executeBindings reads and zeroes the same field, possibly from another
        // thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Swaps the flags to zero under the lock, so hasPendingBindings turns false; no view depends
     * on a variable, so nothing is written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
