/*
 * Wraps either an Activity or a root View and keeps one current view, which id() sets. Each setter
 * acts on that view and returns this so calls chain; it checks the view's type first and does
 * nothing when the view is null or of the wrong kind. context() supplies Glide and request() with
 * the Activity or the root's context.
 */
package com.fn.www.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A small chain over one screen or view: id() picks a view, the calls after it act on that view,
 * and request() starts a request to the shop's API.
 */
public class MQuery {
    /**
     * Exactly one of activity and root is non-null, fixed by the constructor used, and id(int) and
     * context() choose between them by testing activity.
     */
    private final Activity activity;
    private final View root;
    /**
     * The current view stays null until id() is called and is replaced by each later id() call, so
     * later calls act on the newest choice.
     */
    private View view;

    public MQuery(Activity activity) {
        this.activity = activity;
        this.root = null;
    }

    public MQuery(View root) {
        this.activity = null;
        this.root = root;
    }

    private Context context() {
        return activity != null ? activity : root.getContext();
    }

    public MQuery id(int id) {
        // An id that is not found makes view null, so the setters that follow silently do nothing
        // instead of throwing.
        view = activity != null ? activity.findViewById(id) : root.findViewById(id);
        return this;
    }

    public MQuery id(View view) {
        this.view = view;
        return this;
    }

    public View getView() {
        return view;
    }

    public MQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public String getText() {
        // Returns "" both for a null view and for a view that is not a TextView.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public MQuery textColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public MQuery background(int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * An image from a URL, through Glide.
     */
    public MQuery image(String url) {
        if (view instanceof ImageView) {
            // Glide is bound to context(), so with the root-view constructor the load follows the
            // root view's context.
            Glide.with(context()).load(url).dontAnimate().into((ImageView) view);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public MQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public MQuery checked(boolean checked) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
        return this;
    }

    public MQuery clickable(boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public MQuery itemClicked(AdapterView.OnItemClickListener listener) {
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(listener);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MQuery adapter(Adapter adapter) {
        if (view instanceof AdapterView) {
            ((AdapterView) view).setAdapter(adapter);
        }
        return this;
    }

    /**
     * Each call builds a fresh NetAccess, so a flag, params or dialog setting from one request
     * never carries over to the next.
     */
    public NetAccess request() {
        return NetAccess.request(context());
    }
}
