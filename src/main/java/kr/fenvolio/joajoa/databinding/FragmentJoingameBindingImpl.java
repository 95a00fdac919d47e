/*
 * Builds the fragment_joingame binding from its root view. The public constructor has mapBindings
 * fill an eleven-slot array, with slot 0 for the root LinearLayout and slots 1 to 10 for the views
 * registered in sViewsWithIds. The private constructor then casts each slot to its widget type and
 * passes it up in the parent's field order. One lock-guarded dirty-flag word tracks whether a
 * rebind is pending: invalidateAll sets it to 0x1 and requests a rebind, and executeBindings swaps
 * it to 0.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

public class FragmentJoingameBindingImpl extends FragmentJoingameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here decide where each view lands in the bindings array; the size 11 passed
        // to mapBindings covers these ten ids plus the root in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bannerView, 1);
        sViewsWithIds.put(R.id.stopWatchView, 2);
        sViewsWithIds.put(R.id.missionLayout, 3);
        sViewsWithIds.put(R.id.mission1Start, 4);
        sViewsWithIds.put(R.id.mission1End, 5);
        sViewsWithIds.put(R.id.buttonFlip, 6);
        sViewsWithIds.put(R.id.startButton, 7);
        sViewsWithIds.put(R.id.labButton, 8);
        sViewsWithIds.put(R.id.resultButton, 9);
        sViewsWithIds.put(R.id.chanceStock, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentJoingameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentJoingameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked. Casts must match the layout's
        // widgets: bannerView, the first argument, reads bindings[1] as an ImageView, and
        // chanceStock reads bindings[10] as a LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ViewFlipper) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the tag that mapBindings used, then calling setRootTag, leaves the root view
        // tagged with this binding instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, and this call replaces it
        // with 0x1, so a fresh binding reports pending bindings until executeBindings runs.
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
