/*
 * Stand-in for the Android data-binding runtime (android.databinding): the base of the app's
 * generated-style binding classes (com.fn.www.databinding.*). It finds the bound views of a layout
 * and runs the subclass's executeBindings after a change, on the view's thread.
 *
 * Layouts mark their views the way the binding classes expect: the root carries the tag
 * "layout/<name>_0", a view bound to an expression carries "binding_<slot>", and every other
 * referenced view is found by its id through the class's id-to-slot table.
 */
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View root;
    private boolean rebindPending;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    protected abstract void executeBindings();

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Runs the pending bindings now.
     */
    public void executePendingBindings() {
        rebindPending = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Schedules one executeBindings pass on the root view's thread; further requests before it
     * runs share it.
     */
    protected void requestRebind() {
        if (!rebindPending) {
            rebindPending = true;
            root.post(rebind);
        }
    }

    /**
     * Nothing can observe a binding in this stand-in, so there is nobody to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Nothing looks a binding up by its root in this stand-in, so the root keeps no mark.
     */
    protected void setRootTag(View view) {
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int slot = -1;
        if (tag instanceof String) {
            String s = (String) tag;
            if (isRoot && s.startsWith("layout/")) {
                slot = 0;
            } else if (s.startsWith("binding_")) {
                slot = Integer.parseInt(s.substring("binding_".length()));
            }
        }
        if (slot < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slot < bindings.length && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    /**
     * Layouts included with a binding of their own; none of the app's layouts has one.
     */
    protected static class IncludedLayouts {
    }
}
