/*
 * Routes a PreferenceActivity's content views, menu inflater, title and lifecycle events through
 * one lazily created delegate, so subclasses can use getSupportActionBar. Every override goes
 * through getDelegate, which keeps a single instance for the activity's lifetime. Creation steps
 * reach the delegate before the platform's onCreate runs. Post-create, resume, stop, destroy,
 * configuration and title events reach it after super has run.
 */
package ru.quamebex.quamebex;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.a.ai;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PreferenceActivity} that forwards its content and lifecycle calls
 * to an Android Support Library v7 delegate, so that it can use a support
 * action bar.
 */
@SuppressWarnings("deprecation")
public abstract class DelegatingPreferenceActivity extends PreferenceActivity
{
	/**
	 * The Android Support Library v7 delegate
	 */
	private ai delegate;

	/**
	 * @return The delegate for platform compatibility
	 */
	private ai getDelegate()
	{
		// Created on first use and reused afterwards, so every override below talks to the same
		// delegate, even one called before onCreate.
		if (delegate == null)
		{
			delegate = ai.a(this, null);
		}
		return (delegate);
	}

	/**
	 * @return The support action bar instance based on the delegate
	 */
	public android.support.v7.a.a getSupportActionBar()
	{
		return (getDelegate().a());
	}

	/*
	 * @see android.app.Activity#addContentView(android.view.View,
	 * android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams layoutParams)
	{
		// Like the setContentView overrides, this skips super, so views are added only through the
		// delegate.
		getDelegate().b(view, layoutParams);
	}

	/*
	 * @see android.app.Activity#getMenuInflater()
	 */
	@Override
	public MenuInflater getMenuInflater()
	{
		return (getDelegate().b());
	}

	/*
	 * @see android.app.Activity#invalidateOptionsMenu()
	 */
	@Override
	public void invalidateOptionsMenu()
	{
		getDelegate().e();
	}

	/*
	 * @see android.preference.PreferenceActivity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The platform handles the new configuration first, then the delegate receives it.
		super.onConfigurationChanged(newConfig);
		getDelegate().a(newConfig);
	}

	/*
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both delegate calls run before super.onCreate, so the delegate has seen creation before
		// PreferenceActivity.onCreate reaches the setContentView overrides below.
		getDelegate().h();
		getDelegate().a(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	/*
	 * @see android.preference.PreferenceActivity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Teardown runs on the platform side first and reaches the delegate last, the reverse of
		// the order in onCreate.
		super.onDestroy();
		getDelegate().f();
	}

	/*
	 * @see android.app.Activity#onPostCreate(android.os.Bundle)
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		getDelegate().b(savedInstanceState);
	}

	/*
	 * @see android.app.Activity#onPostResume()
	 */
	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		getDelegate().d();
	}

	/*
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		getDelegate().c();
	}

	/*
	 * @see android.app.Activity#onTitleChanged(java.lang.CharSequence, int)
	 */
	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		super.onTitleChanged(title, color);
		getDelegate().a(title);
	}

	/*
	 * @see android.app.Activity#setContentView(int)
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		// None of the three setContentView overrides calls super; the layout reaches the window
		// only through the delegate.
		getDelegate().b(layoutResID);
	}

	/*
	 * @see android.app.Activity#setContentView(android.view.View)
	 */
	@Override
	public void setContentView(View view)
	{
		getDelegate().a(view);
	}

	/*
	 * @see android.app.Activity#setContentView(android.view.View,
	 * android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		getDelegate().a(view, params);
	}
}
