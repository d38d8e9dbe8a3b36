/*
 * Binds the composer layout by finding each view by id under the root, and fails at once with the
 * resource name of the first missing one. inflate always inflates without attaching and then adds
 * the root to the parent itself when asked; bind casts the root to ConstraintLayout and runs the
 * constructor. b() hands back the root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Holds the thought composer's views. The four attachment panels are also reachable under the
 * container names the Java observers use (imageContainer is llImage, and so on), and the bar of
 * attachment buttons as attachmentBar.
 */
public final class ActivityComposeBinding implements a_2 {
    public final ConstraintLayout rootView;
    /**
     * Its three views are looked up from the included bar's root, not from the whole layout, so
     * their ids need only be unique inside the bar.
     */
    public final ActionBar actionBar;
    public final AppCompatImageView ivAvatar;
    public final ConstraintLayout clTopicSelector;
    public final AppCompatTextView tvNodeName;
    public final AppCompatTextView tvTopicName;
    public final AppCompatEditText etThought;
    public final LinearLayout llImage;
    public final LinearLayout llPost;
    public final LinearLayout llVideo;
    public final LinearLayout llLink;
    public final LinearLayout attachmentBar;
    public final ConstraintLayout clImage;
    public final ConstraintLayout clPost;
    public final ConstraintLayout clVideo;
    public final ConstraintLayout clEmbed;
    public final AppCompatTextView tvCounter;
    public final CircularProgressIndicator cpiProgress;
    public final Group groupOuterMenu;
    public final Group groupInnerEditors;
    public final LinearLayout imageContainer;
    public final LinearLayout postContainer;
    public final LinearLayout videoContainer;
    public final LinearLayout linkContainer;

    /** The composer's top bar: back button, title and submit button. */
    public static final class ActionBar {
        public final LinearLayout root;
        public final AppCompatImageView btnBack;
        public final AppCompatTextView tvTitle;
        public final AppCompatButton btnSubmit;

        ActionBar(LinearLayout root) {
            this.root = root;
            this.btnBack = require(root, R.id.btn_back);
            this.tvTitle = require(root, R.id.tv_title);
            this.btnSubmit = require(root, R.id.btn_submit);
        }
    }

    /**
     * Each require throws on the first missing id, so construction never yields a partly filled
     * binding.
     */
    private ActivityComposeBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.actionBar = new ActionBar(require(rootView, R.id.action_bar));
        this.ivAvatar = require(rootView, R.id.iv_avatar);
        this.clTopicSelector = require(rootView, R.id.cl_topic_selector);
        this.tvNodeName = require(rootView, R.id.tv_node_name);
        this.tvTopicName = require(rootView, R.id.tv_topic_name);
        this.etThought = require(rootView, R.id.et_thought);
        this.llImage = require(rootView, R.id.ll_image);
        this.llPost = require(rootView, R.id.ll_post);
        this.llVideo = require(rootView, R.id.ll_video);
        this.llLink = require(rootView, R.id.ll_link);
        this.attachmentBar = require(rootView, R.id.ll_attachment_bar);
        this.clImage = require(rootView, R.id.cl_image);
        this.clPost = require(rootView, R.id.cl_post);
        this.clVideo = require(rootView, R.id.cl_video);
        this.clEmbed = require(rootView, R.id.cl_embed);
        this.tvCounter = require(rootView, R.id.tv_counter);
        this.cpiProgress = require(rootView, R.id.cpi_progress);
        this.groupOuterMenu = require(rootView, R.id.group_outer_menu);
        this.groupInnerEditors = require(rootView, R.id.group_inner_editors);
        // Must follow the assignments above: the aliases copy the ll fields, so each pair is the
        // same view.
        this.imageContainer = llImage;
        this.postContainer = llPost;
        this.videoContainer = llVideo;
        this.linkContainer = llLink;
    }

    /**
     * findChildViewById searches the root's children and their descendants, never the root itself,
     * and a null means the layout lacks the id. The cast to V is unchecked, so a view of another
     * type fails with ClassCastException where the result is assigned.
     */
    private static <V extends View> V require(View root, int id) {
        V view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public View b() {
        return rootView;
    }

    public static ActivityComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout parameters; with
        // attachToParent true, the parent must not be null.
        View root = inflater.inflate(R.layout.activity_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityComposeBinding bind(View rootView) {
        // A root that is not a ConstraintLayout throws ClassCastException.
        return new ActivityComposeBinding((ConstraintLayout) rootView);
    }
}
