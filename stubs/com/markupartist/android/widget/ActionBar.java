/*
 * Stand-in for the ActionBar widget of the android-actionbar library (no usable jar is served),
 * written from its callers: a title, a home action and a strip of actions. An action is an Action:
 * getDrawable() gives its drawable, performAction(View) runs it with the clicked item.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActionBar extends RelativeLayout implements View.OnClickListener {

	private final LayoutInflater inflater;
	private final View homeLayout;
	private final ImageButton homeButton;
	private final LinearLayout actions;
	private final TextView title;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.actionbar, this);
		homeLayout = findViewById(R.id.actionbar_home_bg);
		homeButton = (ImageButton) findViewById(R.id.actionbar_home_btn);
		actions = (LinearLayout) findViewById(R.id.actionbar_actions);
		title = (TextView) findViewById(R.id.actionbar_title);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setTitle(int resid) {
		title.setText(resid);
	}

	/**
	 * Replaces the home action; the home area stays hidden until one is set.
	 */
	public void setHomeAction(Action action) {
		homeButton.setImageResource(action.getDrawable());
		homeButton.setTag(action);
		homeButton.setOnClickListener(this);
		homeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends an action.
	 */
	public void addAction(Action action) {
		addAction(action, actions.getChildCount());
	}

	/**
	 * Inserts an action at the given index of the strip.
	 */
	public void addAction(Action action, int index) {
		ImageButton item = (ImageButton) inflater.inflate(R.layout.actionbar_item, actions, false);
		item.setImageResource(action.getDrawable());
		item.setTag(action);
		item.setOnClickListener(this);
		actions.addView(item, index);
	}

	/**
	 * Removes every action; the home action stays.
	 */
	public void removeAllActions() {
		actions.removeAllViews();
	}

	@Override
	public void onClick(View view) {
		// The clicked item itself is passed on: some actions anchor a popup menu on it.
		((Action) view.getTag()).performAction(view);
	}
}
