/*
 * Binds fragment_dhikr_content, a FrameLayout-rooted layout whose thirty-one descendants include
 * blur areas, ConstraintLayout barriers and groups, text counters, buttons, a pager, a player and
 * an animation view. inflate creates the view tree unattached and passes its root to bind. bind
 * fetches every descendant by id and stops at the first absent one. Only when all are found does
 * it hand them to the private constructor, which stores each in a final public field. The binding
 * keeps no other state, so one instance stays tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.rendator.ui.screen.NestedScrollableHostViewPager;
import com.beltero.android.sajde.dhikr.ui.view.PlayerView;
import com.beltero.android.sajde.views.ticker.TickerView;

import eightbitlab.com.blurview.BlurView;

/** View binding for fragment_dhikr_content.xml. */
public final class FragmentDhikrContentBinding implements ViewBinding {
  /**
   * The root is kept private and typed FrameLayout, and getRoot is the only way to reach it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every field's declared type is enforced by a cast at the matching assignment in bind, because
   * findChildViewById is generic. A view of another class under that id throws ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final BlurView bottomArea;

  /**
   * A ConstraintLayout Barrier draws nothing; its position follows an edge of the views it
   * references. It is still looked up and required like any visible view.
   */
  @NonNull
  public final Barrier bottomBarrier;

  /**
   * Typed as plain View, so only View methods are available without a further cast.
   */
  @NonNull
  public final View clicker;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so setting it
   * overrides visibility set on those views one by one.
   */
  @NonNull
  public final Group clickerGroup;

  @NonNull
  public final View completedBg;

  @NonNull
  public final ImageView completedIcon;

  @NonNull
  public final TextView completedText;

  @NonNull
  public final TextView completedTextDescription;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton contextButton;

  @NonNull
  public final TextView counterView;

  /**
   * Another Group, so changing its visibility changes the visibility of all views it references
   * together.
   */
  @NonNull
  public final Group dailyGoalReachedGroup;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final TextView jamaatAimAmount;

  @NonNull
  public final TextView labelCompleted;

  /**
   * Comes from the Lottie library; bind only checks its presence and class, and no animation is
   * set up here.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView messageTextView;

  /**
   * ViewPager2 shows no pages until an adapter is attached, and none is set in this class.
   */
  @NonNull
  public final ViewPager2 nameViewPager;

  @NonNull
  public final NestedScrollableHostViewPager nestedHost;

  @NonNull
  public final ImageButton playButton;

  /**
   * The third BlurView, with bottomArea and topArea. All three are found by separate ids, so each
   * can be absent on its own and each absence produces its own error.
   */
  @NonNull
  public final BlurView playerArea;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView todayAimAmount;

  @NonNull
  public final View todayAimAmountArea;

  /**
   * A Material Components LinearProgressIndicator; bind sets no progress value or range on it.
   */
  @NonNull
  public final LinearProgressIndicator todayAimAmountProgress;

  @NonNull
  public final TickerView todayAmount;

  @NonNull
  public final BlurView topArea;

  /**
   * Second Barrier, required by bind like bottomBarrier even though it draws nothing.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView usersTotal;

  @NonNull
  public final ImageView usersTotalIcon;

  /**
   * Private, so every instance comes from bind, which passes only views it has found.
   */
  private FragmentDhikrContentBinding(@NonNull FrameLayout rootView, @NonNull BlurView bottomArea,
      @NonNull Barrier bottomBarrier, @NonNull View clicker, @NonNull Group clickerGroup,
      @NonNull View completedBg, @NonNull ImageView completedIcon, @NonNull TextView completedText,
      @NonNull TextView completedTextDescription, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageButton contextButton, @NonNull TextView counterView,
      @NonNull Group dailyGoalReachedGroup, @NonNull ImageButton infoButton,
      @NonNull TextView jamaatAimAmount, @NonNull TextView labelCompleted,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView messageTextView,
      @NonNull ViewPager2 nameViewPager, @NonNull NestedScrollableHostViewPager nestedHost,
      @NonNull ImageButton playButton, @NonNull BlurView playerArea, @NonNull PlayerView playerView,
      @NonNull TextView todayAimAmount, @NonNull View todayAimAmountArea,
      @NonNull LinearProgressIndicator todayAimAmountProgress, @NonNull TickerView todayAmount,
      @NonNull BlurView topArea, @NonNull Barrier topBarrier, @NonNull TextView totalAmount,
      @NonNull TextView usersTotal, @NonNull ImageView usersTotalIcon) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.bottomBarrier = bottomBarrier;
    this.clicker = clicker;
    this.clickerGroup = clickerGroup;
    this.completedBg = completedBg;
    this.completedIcon = completedIcon;
    this.completedText = completedText;
    this.completedTextDescription = completedTextDescription;
    this.contentLayout = contentLayout;
    this.contextButton = contextButton;
    this.counterView = counterView;
    this.dailyGoalReachedGroup = dailyGoalReachedGroup;
    this.infoButton = infoButton;
    this.jamaatAimAmount = jamaatAimAmount;
    this.labelCompleted = labelCompleted;
    this.lottieAnimationView = lottieAnimationView;
    this.messageTextView = messageTextView;
    this.nameViewPager = nameViewPager;
    this.nestedHost = nestedHost;
    this.playButton = playButton;
    this.playerArea = playerArea;
    this.playerView = playerView;
    this.todayAimAmount = todayAimAmount;
    this.todayAimAmountArea = todayAimAmountArea;
    this.todayAimAmountProgress = todayAimAmountProgress;
    this.todayAmount = todayAmount;
    this.topArea = topArea;
    this.topBarrier = topBarrier;
    this.totalAmount = totalAmount;
    this.usersTotal = usersTotal;
    this.usersTotalIcon = usersTotalIcon;
  }

  /**
   * Returns the FrameLayout root stored at construction, the view to place in or hand back to the
   * host.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDhikrContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent without adding it. The next lines add it by hand, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_dhikr_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDhikrContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Lookups follow the field order, and once one returns null the rest are skipped. For example,
    // a layout missing both bottomArea and topArea reports only the bottomArea id.
    missingId: {
      id = R.id.bottomArea;
      BlurView bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.clicker;
      View clicker = ViewBindings.findChildViewById(rootView, id);
      if (clicker == null) {
        break missingId;
      }

      id = R.id.clicker_group;
      Group clickerGroup = ViewBindings.findChildViewById(rootView, id);
      if (clickerGroup == null) {
        break missingId;
      }

      id = R.id.completed_bg;
      View completedBg = ViewBindings.findChildViewById(rootView, id);
      if (completedBg == null) {
        break missingId;
      }

      id = R.id.completed_icon;
      ImageView completedIcon = ViewBindings.findChildViewById(rootView, id);
      if (completedIcon == null) {
        break missingId;
      }

      id = R.id.completed_text;
      TextView completedText = ViewBindings.findChildViewById(rootView, id);
      if (completedText == null) {
        break missingId;
      }

      id = R.id.completed_text_description;
      TextView completedTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (completedTextDescription == null) {
        break missingId;
      }

      // This id is read from a different R class than every other lookup here, so it must hold the
      // same value the inflated layout gives its content view. If the values differ, the search
      // returns null and bind throws with this id.
      id = com.onesignal.R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.context_button;
      ImageButton contextButton = ViewBindings.findChildViewById(rootView, id);
      if (contextButton == null) {
        break missingId;
      }

      id = R.id.counter_view;
      TextView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = R.id.daily_goal_reached_group;
      Group dailyGoalReachedGroup = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalReachedGroup == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.jamaat_aim_amount;
      TextView jamaatAimAmount = ViewBindings.findChildViewById(rootView, id);
      if (jamaatAimAmount == null) {
        break missingId;
      }

      id = R.id.label_completed;
      TextView labelCompleted = ViewBindings.findChildViewById(rootView, id);
      if (labelCompleted == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.name_view_pager;
      ViewPager2 nameViewPager = ViewBindings.findChildViewById(rootView, id);
      if (nameViewPager == null) {
        break missingId;
      }

      id = R.id.nested_host;
      NestedScrollableHostViewPager nestedHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedHost == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerArea;
      BlurView playerArea = ViewBindings.findChildViewById(rootView, id);
      if (playerArea == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.today_aim_amount;
      TextView todayAimAmount = ViewBindings.findChildViewById(rootView, id);
      if (todayAimAmount == null) {
        break missingId;
      }

      // Declared as plain View, so the layout may use any view class under this id without failing
      // the assignment.
      id = R.id.today_aim_amount_area;
      View todayAimAmountArea = ViewBindings.findChildViewById(rootView, id);
      if (todayAimAmountArea == null) {
        break missingId;
      }

      id = R.id.today_aim_amount_progress;
      LinearProgressIndicator todayAimAmountProgress = ViewBindings.findChildViewById(rootView, id);
      if (todayAimAmountProgress == null) {
        break missingId;
      }

      id = R.id.today_amount;
      TickerView todayAmount = ViewBindings.findChildViewById(rootView, id);
      if (todayAmount == null) {
        break missingId;
      }

      id = R.id.topArea;
      BlurView topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.total_amount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.users_total;
      TextView usersTotal = ViewBindings.findChildViewById(rootView, id);
      if (usersTotal == null) {
        break missingId;
      }

      id = R.id.users_total_icon;
      ImageView usersTotalIcon = ViewBindings.findChildViewById(rootView, id);
      if (usersTotalIcon == null) {
        break missingId;
      }

      // Arguments must keep the constructor's parameter order. Many share the types TextView,
      // View, ImageButton, BlurView, Barrier or Group, so swapping two of the same type still
      // compiles but binds the wrong views.
      return new FragmentDhikrContentBinding((FrameLayout) rootView, bottomArea, bottomBarrier,
          clicker, clickerGroup, completedBg, completedIcon, completedText, completedTextDescription,
          contentLayout, contextButton, counterView, dailyGoalReachedGroup, infoButton,
          jamaatAimAmount, labelCompleted, lottieAnimationView, messageTextView, nameViewPager,
          nestedHost, playButton, playerArea, playerView, todayAimAmount, todayAimAmountArea,
          todayAimAmountProgress, todayAmount, topArea, topBarrier, totalAmount, usersTotal,
          usersTotalIcon);
    }
    // getResourceName yields package:type/entry text, so a failed today_amount lookup produces a
    // message ending in id/today_amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
