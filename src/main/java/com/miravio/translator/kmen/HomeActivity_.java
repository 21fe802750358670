/*
 * Extends HomeActivity with view-change notification, delayed UI-thread dispatch for three of its
 * methods, and static intent builders for starting it. onCreate installs this instance's
 * OnViewChangedNotifier while the parent creates itself. Each setContentView overload then fires
 * that notifier, so listeners registered during creation see the inflated views.
 * fetchRemoteConfig, showInterstitialAd and showInterstitialAdsIn1000 don't run the parent logic
 * directly; they post it to the UI thread after 100, 0 and 1000 ms. IntentBuilder_ remembers the
 * caller (Context, framework Fragment or support Fragment) and picks the matching start call.
 */
package com.miravio.translator.kmen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
  extends HomeActivity
  implements HasViews
{
  /**
   * Collects listeners registered while this activity is being created and fires them whenever
   * content is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  private void init_(Bundle savedInstanceState)
  {
  }
  
  public static HomeActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new HomeActivity_.IntentBuilder_(fragment);
  }
  
  public static HomeActivity_.IntentBuilder_ intent(Context context)
  {
    return new HomeActivity_.IntentBuilder_(context);
  }
  
  public static HomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
  {
    return new HomeActivity_.IntentBuilder_(supportFragment);
  }
  
  protected void fetchRemoteConfig()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        // Calls the parent's method rather than this override, which would only post the task
        // again.
        HomeActivity_.super.fetchRemoteConfig();
      }
    }, 100L);
  }
  
  /**
   * Lets shared view code look up views with the type the caller expects.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Makes this activity's notifier the current one during creation so listeners added then
    // attach to it, then restores the previous one so later components don't reach this instance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Fires after the layout is attached so listeners can find its views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  protected void showInterstitialAd()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        HomeActivity_.super.showInterstitialAd();
      }
    }, 0L);
  }
  
  public void showInterstitialAdsIn1000()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        HomeActivity_.super.showInterstitialAdsIn1000();
      }
    }, 1000L);
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
  {
    /**
     * At most one of these is set, by whichever constructor was used; both stay null for the
     * Context constructor.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, HomeActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      // Uses the fragment's host activity as the context, so the fragment must be attached.
      super(fragment.getActivity(), HomeActivity_.class);
      this.fragment_ = fragment;
    }
    
    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), HomeActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    public PostActivityStarter startForResult(int requestCode)
    {
      // Prefers the support fragment, then the framework fragment, so the result returns to that
      // fragment's onActivityResult; otherwise an Activity context receives it.
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment_ != null)
      {
        // The overload that takes an options bundle exists only from Jelly Bean (API 16).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        } else {
          this.fragment_.startActivityForResult(this.intent, requestCode);
        }
      }
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        this.context.startActivity(this.intent, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
