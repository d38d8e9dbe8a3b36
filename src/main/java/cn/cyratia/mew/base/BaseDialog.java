/*
 * Wraps AppCompatDialog so that any number of show and dismiss listeners can be added, and each is
 * called with this dialog. The Builder keeps the content view and window settings in fields, and
 * each setter also applies to the dialog at once if it already exists. create, reached through
 * getDialog or show, calls setupViews, builds the dialog from those fields, hands over the
 * listeners added so far and keeps the dialog, so later calls reuse the same one. dismiss and
 * cancel do nothing before the dialog exists.
 */
package cn.cyratia.mew.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built by a Builder subclass: the builder holds the content view and window settings,
 * and makes the dialog on the first show. Show and dismiss listeners get this dialog.
 */
public class BaseDialog extends AppCompatDialog {
    /**
     * Called with the BaseDialog itself, not the platform DialogInterface, so a listener can reach
     * its methods.
     */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * Adds no method; its instances go into the same list as any OnDismissListener.
     */
    public interface DismissListener extends OnDismissListener {
    }

    public interface DialogShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * Listeners are called in the order they were added.
     */
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<DialogShowListener> showListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        // Registers the single platform listener that fans out to the list; calling
        // setOnDismissListener on this dialog would replace it, and no added listener would be
        // called. The list is copied first so a listener that adds another during dispatch does
        // not disturb the loop; the new one runs from the next dismiss.
        super.setOnDismissListener(d -> {
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) listener.onDismiss(this);
        });
        // The same fan-out for show, over a copy of the list.
        super.setOnShowListener(d -> {
            for (DialogShowListener listener : new ArrayList<>(showListeners)) listener.onShow(this);
        });
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void addOnShowListener(DialogShowListener listener) {
        showListeners.add(listener);
    }

    /**
     * B is the builder's own type: each setter returns this cast to B, so a subclass declared as
     * Builder of its own class keeps that type along a chain of calls.
     */
    public static class Builder<B> implements View.OnClickListener {
        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        /**
         * Defaults used by create: 0 means no window animation is set, and the dialog sits
         * centred, can be cancelled by back or by an outside touch, and dims what lies behind it.
         */
        private int animStyle = 0;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backgroundDimEnabled = true;
        /** Listeners added before the dialog exists; they are handed to it when it is made. */
        protected List<OnDismissListener> onDismissListeners;
        protected List<DialogShowListener> onShowListeners;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /** The activity the context belongs to, or null. */
        public Activity getActivity() {
            Context c = context;
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) return (Activity) c;
                c = ((ContextWrapper) c).getBaseContext();
            }
            return null;
        }

        /** Called once before the dialog is made; builders that set their views late override it. */
        protected void setupViews() {
        }

        @SuppressWarnings("unchecked")
        public B setContentView(int layoutId) {
            // Inflates against a throwaway FrameLayout without attaching, so the layout's root
            // keeps its layout parameters yet has no parent when the dialog takes it.
            return setContentView(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
        }

        @SuppressWarnings("unchecked")
        public B setContentView(View view) {
            contentView = view;
            // Once the dialog exists, the new view replaces its content at once.
            if (dialog != null) dialog.setContentView(view);
            return (B) this;
        }

        public B setContentLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public B setLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public View getContentView() {
            return contentView;
        }

        public <V extends View> V findViewById(int id) {
            // Precondition: a content view must be set, here or in setupViews, before any lookup.
            if (contentView == null) throw new IllegalStateException("setContentView must come first");
            return contentView.findViewById(id);
        }

        @SuppressWarnings("unchecked")
        public B setAnimStyle(int styleId) {
            animStyle = styleId;
            if (dialog != null) dialog.getWindow().setWindowAnimations(styleId);
            return (B) this;
        }

        public B setWindowAnimations(int styleId) {
            return setAnimStyle(styleId);
        }

        public B setAnimationStyle(int styleId) {
            return setAnimStyle(styleId);
        }

        @SuppressWarnings("unchecked")
        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (dialog != null) dialog.getWindow().setGravity(gravity);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) dialog.setCancelable(cancelable);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setBackgroundDimEnabled(boolean enabled) {
            backgroundDimEnabled = enabled;
            // applyDim sets or clears FLAG_DIM_BEHIND to match the field.
            if (dialog != null) applyDim(dialog.getWindow());
            return (B) this;
        }

        private void applyDim(Window window) {
            if (backgroundDimEnabled) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        /** Clicks on these views go to onClick. */
        public void setOnClickListener(View... views) {
            // Every view gets this builder as its listener, so one onClick override handles them
            // all and tells them apart by the view passed in.
            for (View view : views) view.setOnClickListener(this);
        }

        public void setClickableViews(View... views) {
            setOnClickListener(views);
        }

        /**
         * Does nothing by default; builders that pass views to setOnClickListener override it.
         */
        @Override
        public void onClick(View view) {
        }

        public void addOnDismissListener(OnDismissListener listener) {
            // Before the dialog exists, listeners wait in the builder's list, which is made on
            // first use, and create adds them in order; after that they go straight to the dialog.
            if (dialog != null) dialog.addOnDismissListener(listener);
            else {
                if (onDismissListeners == null) onDismissListeners = new ArrayList<>();
                onDismissListeners.add(listener);
            }
        }

        public void addOnShowListener(DialogShowListener listener) {
            if (dialog != null) dialog.addOnShowListener(listener);
            else {
                if (onShowListeners == null) onShowListeners = new ArrayList<>();
                onShowListeners.add(listener);
            }
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        /** The dialog, made on first use. */
        public BaseDialog getDialog() {
            return dialog != null ? dialog : create();
        }

        public BaseDialog create() {
            if (dialog != null) return dialog;
            // setupViews runs first so an override can still set the content view that the next
            // step uses; create returns early on later calls, so setupViews runs once.
            setupViews();
            BaseDialog made = new BaseDialog(context);
            made.setContentView(contentView);
            made.setCancelable(cancelable);
            made.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = made.getWindow();
            // A transparent window background and a wrap-content size let the content view's own
            // background and size show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            // A style of 0 keeps the window's default animations.
            if (animStyle != 0) window.setWindowAnimations(animStyle);
            applyDim(window);
            if (onDismissListeners != null) for (OnDismissListener l : onDismissListeners) made.addOnDismissListener(l);
            if (onShowListeners != null) for (DialogShowListener l : onShowListeners) made.addOnShowListener(l);
            // Stored last, so isCreated and the setters see the dialog only once it is fully set
            // up.
            dialog = made;
            return made;
        }

        public BaseDialog show() {
            // The first show builds the dialog; later ones show the same dialog again.
            BaseDialog shown = getDialog();
            shown.show();
            return shown;
        }

        public void dismiss() {
            // Before create, these do nothing and no dialog is made.
            if (dialog != null) dialog.dismiss();
        }

        public void cancel() {
            if (dialog != null) dialog.cancel();
        }
    }
}
