/*
 * Builds the fragment_stop_watch_finish binding from its root view. The public constructor calls
 * mapBindings to fill a fourteen-slot array: slot 0 holds the root FrameLayout and slots 1 to 13
 * hold the ids listed in sViewsWithIds. The private constructor then casts each slot and passes
 * the views up in the parent's field order. A single dirty-flag word under the instance lock
 * tracks pending work: invalidateAll raises it, hasPendingBindings tests it and executeBindings
 * resets it.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

public class FragmentStopWatchFinishBindingImpl extends FragmentStopWatchFinishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 14 used by mapBindings equals these thirteen id slots plus slot 0 for the root
        // FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resultFlip, 1);
        sViewsWithIds.put(R.id.slider, 2);
        sViewsWithIds.put(R.id.imageView5, 3);
        sViewsWithIds.put(R.id.watchLayout, 4);
        sViewsWithIds.put(R.id.watch, 5);
        sViewsWithIds.put(R.id.reFlip, 6);
        sViewsWithIds.put(R.id.noReButton, 7);
        sViewsWithIds.put(R.id.rebutton, 8);
        sViewsWithIds.put(R.id.startFlip, 9);
        sViewsWithIds.put(R.id.start, 10);
        sViewsWithIds.put(R.id.stop, 11);
        sViewsWithIds.put(R.id.next, 12);
        sViewsWithIds.put(R.id.clear, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentStopWatchFinishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentStopWatchFinishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (count 0). Order follows the parent's parameter list,
        // so clear, the first argument, reads bindings[13], and watchLayout, the last, reads
        // bindings[4].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ViewFlipper) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ViewFlipper) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ViewFlipper) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The root of this layout is a FrameLayout, unlike the LinearLayout roots elsewhere, and
        // the cast must match it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the tag mapBindings consumed; setRootTag then stores this binding on the root view
        // for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after mDirtyFlags is set to all ones by its initializer, leaving it at 0x1.
        // hasPendingBindings stays true until executeBindings copies the word out and zeroes it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
