/*
 * Header view for pull-to-refresh that shows a label, a direction arrow and a progress bar.
 * Callers move it between states. reset shows the pull label with the arrow. releaseToRefresh and
 * flipToPull rotate the arrow half a turn and back. showRefreshing swaps the arrow for the
 * progress bar. The label setters only store text, which appears on the next state call that uses
 * it.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PullToRefreshHeader extends FrameLayout {
   private final TextView textView;
   private final ImageView arrowImage;
   private final ProgressBar progressBar;
   private final Animation flipAnimation;
   private final Animation reverseFlipAnimation;
   private String releaseLabel;
   private String pullLabel;
   private String refreshingLabel;

   public PullToRefreshHeader(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
      super(context);
      // Inflating with this header as root attaches the layout as its children and returns the
      // header itself, so the lookups below search that tree.
      ViewGroup header = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
      this.textView = (TextView)header.findViewById(R.id.pull_to_refresh_text);
      this.arrowImage = (ImageView)header.findViewById(R.id.pull_to_refresh_image);
      this.progressBar = (ProgressBar)header.findViewById(R.id.pull_to_refresh_progress);
      LinearInterpolator interpolator = new LinearInterpolator();
      // Rotates the arrow half a turn about its own center in 150 ms. fillAfter keeps the arrow
      // flipped after the animation ends.
      this.flipAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      this.flipAnimation.setInterpolator(interpolator);
      this.flipAnimation.setDuration(150L);
      this.flipAnimation.setFillAfter(true);
      // Mirror of the flip, turning the arrow from -180 back to 0 degrees with the same timing and
      // pivot.
      this.reverseFlipAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      this.reverseFlipAnimation.setInterpolator(interpolator);
      this.reverseFlipAnimation.setDuration(150L);
      this.reverseFlipAnimation.setFillAfter(true);
      this.releaseLabel = releaseLabel;
      this.pullLabel = pullLabel;
      this.refreshingLabel = refreshingLabel;
      // Mode 2 uses the up arrow; every other value, unknown ones included, falls back to the down
      // arrow.
      switch(mode) {
      case 2:
         this.arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
         break;
      default:
         this.arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
      }

   }

   public final void reset() {
      this.textView.setText(this.pullLabel);
      // Shows the arrow and removes the progress bar.
      this.arrowImage.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
   }

   public final void releaseToRefresh() {
      this.textView.setText(this.releaseLabel);
      // Clearing first drops any flip still running or held at its end, so only the new rotation
      // applies.
      this.arrowImage.clearAnimation();
      this.arrowImage.startAnimation(this.flipAnimation);
   }

   public final void showRefreshing() {
      this.textView.setText(this.refreshingLabel);
      // Clearing the held rotation before hiding means the next reset shows the arrow unrotated.
      this.arrowImage.clearAnimation();
      // INVISIBLE hides the arrow but keeps its space, so the label does not shift while the
      // progress bar shows.
      this.arrowImage.setVisibility(View.INVISIBLE);
      this.progressBar.setVisibility(View.VISIBLE);
   }

   public final void flipToPull() {
      this.textView.setText(this.pullLabel);
      this.arrowImage.clearAnimation();
      this.arrowImage.startAnimation(this.reverseFlipAnimation);
   }

   /**
    * Stored only; the text shows the next time a state method sets this label.
    */
   public final void setPullLabel(String pullLabel) {
      this.pullLabel = pullLabel;
   }

   public final void setRefreshingLabel(String refreshingLabel) {
      this.refreshingLabel = refreshingLabel;
   }

   public final void setReleaseLabel(String releaseLabel) {
      this.releaseLabel = releaseLabel;
   }

   /**
    * Only the label text is recoloured.
    */
   public final void setTextColor(int color) {
      this.textView.setTextColor(color);
   }
}
