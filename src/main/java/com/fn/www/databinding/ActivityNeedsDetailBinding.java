/*
 * Binds the activity_needs_detail layout and copies the text of one Help object into four
 * TextViews. setHelp stores the object, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2 instead. executeBindings then takes and clears the flags under the
 * lock and, when either bit is set, writes content, title, place and time into detail, needsTitle,
 * place and time. The buttons, list, image views and bottom layout are only exposed as fields for
 * callers to fill and wire.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Help;
import com.fn.www.widget.CircularImage;
import com.fn.www.widget.NOScrollListView;

public class ActivityNeedsDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only the views that have ids. Slots 1 to 5 hold the root-level and text views that get
     * their tags cleared or bound text and have no entry here, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Button delete;
    public final TextView detail;
    public final CircularImage img;
    public final LinearLayout layoutBottom;
    private final LinearLayout mboundView1;
    public final Button modify;
    public final NOScrollListView needsList;
    public final TextView needsTitle;
    public final TextView place;
    public final RelativeLayout popMain;
    public final ImageView temp;
    public final TextView time;
    /**
     * Read only by executeBindings. Replacing it takes effect only through setHelp, which also
     * sets the dirty bit.
     */
    private Help mHelp;
    /**
     * The value -1 marks everything as pending until the constructor's invalidateAll narrows it to
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.img, 6);
        sViewsWithIds.put(R.id.needs_list, 7);
        sViewsWithIds.put(R.id.temp, 8);
        sViewsWithIds.put(R.id.layout_bottom, 9);
        sViewsWithIds.put(R.id.delete, 10);
        sViewsWithIds.put(R.id.modify, 11);
    }

    public ActivityNeedsDetailBinding(DataBindingComponent component,
                                      View root) {
        super(component, root, 0);
        final Object[] bindings = mapBindings(component, root, 12, sIncludes, sViewsWithIds);
        this.delete = (Button) bindings[10];
        this.detail = (TextView) bindings[3];
        this.detail.setTag(null);
        this.img = (CircularImage) bindings[6];
        this.layoutBottom = (LinearLayout) bindings[9];
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.modify = (Button) bindings[11];
        this.needsList = (NOScrollListView) bindings[7];
        this.needsTitle = (TextView) bindings[2];
        this.needsTitle.setTag(null);
        this.place = (TextView) bindings[5];
        this.place.setTag(null);
        this.popMain = (RelativeLayout) bindings[0];
        // With the root tag cleared, a second bind on this same view fails the tag check and
        // throws.
        this.popMain.setTag(null);
        this.temp = (ImageView) bindings[8];
        this.time = (TextView) bindings[4];
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces a full refresh. executeBindings tests the mask 0x3, so either this
            // bit or the 0x1 from setHelp rewrites the text.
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

    public boolean setVariable(int variableId, Object variable) {
        // Variable id 1 is the help variable. Any other id returns false and changes nothing, and
        // a non-Help object passed with id 1 throws ClassCastException in the cast.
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

    /**
     * The field is written before the flag is set, so the rebind that follows reads the new
     * object. notifyPropertyChanged(1) tells this binding's listeners, and requestRebind schedules
     * executeBindings.
     */
    public void setHelp(Help Help) {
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
            // The flags are copied and cleared together under the lock, so a setHelp that runs
            // during this pass sets 0x1 again and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String helpContent = null;
        String helpPlace = null;
        String helpTime = null;
        Help help = mHelp;
        String helpTitle = null;

        // For example, after only setHelp the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // getters run. A pass that finds the flags at 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {



                // When help is null, all four strings stay null.
                if (help != null) {
                    // read help.content
                    helpContent = help.getContent();
                    // read help.place
                    helpPlace = help.getPlace();
                    // read help.time
                    helpTime = help.getTime();
                    // read help.title
                    helpTitle = help.getTitle();
                }
        }
        // Kept separate from the read block so the views are still written when help is null. Each
        // TextView is then set with null and shows no text.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.detail, helpContent);
            TextViewBindingAdapter.setText(this.needsTitle, helpTitle);
            TextViewBindingAdapter.setText(this.place, helpPlace);
            TextViewBindingAdapter.setText(this.time, helpTime);
        }
    }

    public static ActivityNeedsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNeedsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityNeedsDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_needs_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityNeedsDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNeedsDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_needs_detail, null, false), bindingComponent);
    }
    public static ActivityNeedsDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNeedsDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this exact layout tag is accepted. Any other tag, including null,
        // throws.
        if (!"layout/activity_needs_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNeedsDetailBinding(bindingComponent, view);
    }
}
