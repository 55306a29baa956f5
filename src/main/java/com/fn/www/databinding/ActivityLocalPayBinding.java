/*
 * Gives typed access to the views of the activity_local_pay layout, with no data variables to push
 * into them. The static inflate and bind methods produce a root view with the expected tag and
 * pass it to the constructor. The constructor uses mapBindings to resolve each view into a slot of
 * the array and casts it to its field. The dirty-flag methods only record that a rebind was asked
 * for, because executeBindings writes nothing to the views, so callers fill and wire the public
 * fields themselves.
 */
package com.fn.www.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.www.R;

public class ActivityLocalPayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * has no entry here, so the size 8 passed in the constructor covers slots 0 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView address;
    public final EditText allPrice;
    public final TextView go;
    public final EditText noReducePrice;
    public final EditText other;
    public final LinearLayout popMain;
    public final TextView price;
    public final RelativeLayout priceLy;
    /**
     * Starts with all bits set so that hasPendingBindings reports true before the first
     * invalidateAll. After that, 0x1 is the only flag this class ever sets.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.address, 1);
        sViewsWithIds.put(R.id.all_price, 2);
        sViewsWithIds.put(R.id.no_reduce_price, 3);
        sViewsWithIds.put(R.id.other, 4);
        sViewsWithIds.put(R.id.price_ly, 5);
        sViewsWithIds.put(R.id.price, 6);
        sViewsWithIds.put(R.id.go, 7);
    }

    public ActivityLocalPayBinding(DataBindingComponent component,
                                   View root) {
        super(component, root, 0);
        // Slot indexes follow sViewsWithIds: R.id.go maps to 7, so bindings[7] becomes the go
        // TextView. A view whose type in the layout differs from the cast here throws
        // ClassCastException.
        final Object[] bindings = mapBindings(component, root, 8, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[1];
        this.allPrice = (EditText) bindings[2];
        this.go = (TextView) bindings[7];
        this.noReducePrice = (EditText) bindings[3];
        this.other = (EditText) bindings[4];
        this.popMain = (LinearLayout) bindings[0];
        // Clears the plain tag on the root. Because bind checks that tag, calling bind again on
        // the same view afterwards throws.
        this.popMain.setTag(null);
        this.price = (TextView) bindings[6];
        this.priceLy = (RelativeLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables are declared for this layout, so every id is rejected with false and nothing is
     * stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLocalPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLocalPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityLocalPayBinding)DataBindingUtil.inflate(inflater, R.layout.activity_local_pay, root, attachToRoot, bindingComponent);
    }
    public static ActivityLocalPayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLocalPayBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_local_pay, null, false), bindingComponent);
    }
    public static ActivityLocalPayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLocalPayBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag is exactly this layout string is accepted. Any other tag,
        // including null, throws a RuntimeException.
        if (!"layout/activity_local_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLocalPayBinding(bindingComponent, view);
    }
}
