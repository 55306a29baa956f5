/*
 * Binds the activity_service_detail layout and shows the content and title of one Help object.
 * setHelp stores the object, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings takes and clears the flags under the lock and, when either bit is set,
 * writes content into content and title into the unnamed TextView mboundView1. The back and right
 * buttons, the image and the name and title fields are only exposed for callers to fill and wire.
 */
package com.fn.www.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Help;

public class ActivityServiceDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root and slots 1 and 2 are the two text views that take bound values; none of
     * these three has an id entry. Slots 3 to 7 come from this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Button back;
    public final TextView content;
    public final ImageView img;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    public final TextView name;
    public final Button right;
    public final TextView title;
    private Help mHelp;
    /**
     * The value -1 keeps hasPendingBindings true until the constructor's invalidateAll sets it to
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.right, 5);
        sViewsWithIds.put(R.id.img, 6);
        sViewsWithIds.put(R.id.name, 7);
    }

    public ActivityServiceDetailBinding(DataBindingComponent component,
                                        View root) {
        super(component, root, 0);
        final Object[] bindings = mapBindings(component, root, 8, sIncludes, sViewsWithIds);
        this.back = (Button) bindings[3];
        this.content = (TextView) bindings[2];
        this.content.setTag(null);
        this.img = (ImageView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag means a repeated bind on this same view fails the check in bind.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.name = (TextView) bindings[7];
        this.right = (Button) bindings[5];
        this.title = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-refresh flag. It falls inside the 0x3 mask that executeBindings
            // tests.
            mDirtyFlags = 0x2L;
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
     * Only id 1, the help variable, is accepted. Other ids return false, and a value that is not a
     * Help throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setHelp((Help) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHelp(Help Help) {
        // Stored before the flag is raised, so the scheduled executeBindings reads this object.
        this.mHelp = Help;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public Help getHelp() {
        return mHelp;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting the flags in one locked step means a setHelp made during this
            // pass sets 0x1 again and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String helpContent = null;
        String helpTitle = null;
        Help help = mHelp;

        // For example, invalidateAll alone leaves the flags at 0x2, and 0x2 & 0x3 is nonzero, so
        // both getters run when help is not null.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null help leaves both strings null.
                if (help != null) {
                    // read help.content
                    helpContent = help.getContent();
                    // read help.title
                    helpTitle = help.getTitle();
                }
        }
        // Writes even when help is null, so both views are set with null and show no text.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.content, helpContent);
            // The title goes to the id-less mboundView1, not to the public title field, which this
            // class never writes.
            TextViewBindingAdapter.setText(this.mboundView1, helpTitle);
        }
    }

    public static ActivityServiceDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityServiceDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityServiceDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_service_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityServiceDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityServiceDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_service_detail, null, false), bindingComponent);
    }

    public static ActivityServiceDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityServiceDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly this layout string, including null, with a
        // RuntimeException.
        if (!"layout/activity_service_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityServiceDetailBinding(bindingComponent, view);
    }
}
