/*
 * Resolves, once per instance, the enter or exit animation for the fragment transition held in
 * first, and caches the result, null included. The resource comes from the fragment's animation
 * attributes, chosen by isPop and by whether op is 2, or failing that from the transit style. It
 * is loaded as a view Animation when its resource type is anim and as an Animator otherwise, with
 * the other kind as fallback; nothing is loaded while the fragment's view has a LayoutTransition.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import zennotec.launcher.jarvis.R;

public final class FragmentAnimationLoader extends BaseReceiverHelper {
   public boolean isPop;
   public boolean hasCached;
   public AnimationHolder cachedAnimation;

   public final AnimationHolder loadTransitionAnimation(Context ctx) {
      // hasCached is kept apart from the cached value so that a null result is not recomputed.
      if (this.hasCached) {
         return this.cachedAnimation;
      } else {
         FragmentTransition transition = (FragmentTransition)this.first;
         BaseFragment fragment = transition.fragment;
         boolean isEnter = transition.op == 2;
         AnimationAttrs attrs = fragment.animationAttrs;
         int transit = attrs == null ? 0 : attrs.transitStyle;
         int res;
         if (this.isPop) {
            if (isEnter) {
               res = attrs != null ? attrs.popEnterAnim : 0;
            } else {
               res = attrs != null ? attrs.popExitAnim : 0;
            }
         } else if (isEnter) {
            res = attrs != null ? attrs.enterAnim : 0;
         } else {
            res = attrs != null ? attrs.exitAnim : 0;
         }

         // Runs only after the four resource ids and the transit style have been copied into
         // locals above.
         fragment.setNextTransition(0, 0, 0, 0);
         if (fragment.view != null && fragment.view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.view.setTag(R.id.visible_removing_fragment_view_tag, (Object)null);
         }

         ViewGroup container = fragment.view;
         AnimationHolder animation = null;
         // A view with its own LayoutTransition gets no fragment animation, so null is cached.
         if (container == null || container.getLayoutTransition() == null) {
            // Used only when no explicit id was set: each listed transit value maps to an enter or
            // exit resource, the two activity styles reading theme attributes; any other nonzero
            // value yields -1.
            if (res == 0 && transit != 0) {
               switch (transit) {
                  case 4097:
                     res = isEnter ? R.animator.fragment_open_enter : R.animator.fragment_open_exit;
                     break;
                  case 4099:
                     res = isEnter ? R.animator.fragment_fade_enter : R.animator.fragment_fade_exit;
                     break;
                  case 4100:
                     res = isEnter ? AppUiUtils.getResourceIdFromAttr(ctx, android.R.attr.activityOpenEnterAnimation) : AppUiUtils.getResourceIdFromAttr(ctx, android.R.attr.activityOpenExitAnimation);
                     break;
                  case 8194:
                     res = isEnter ? R.animator.fragment_close_enter : R.animator.fragment_close_exit;
                     break;
                  case 8197:
                     res = isEnter ? AppUiUtils.getResourceIdFromAttr(ctx, android.R.attr.activityCloseEnterAnimation) : AppUiUtils.getResourceIdFromAttr(ctx, android.R.attr.activityCloseExitAnimation);
                     break;
                  default:
                     res = -1;
               }
            }

            if (res != 0) {
               // The resource type picks the first loader: anim ids try AnimationUtils, other
               // types go straight to AnimatorInflater.
               boolean isAnim = "anim".equals(ctx.getResources().getResourceTypeName(res));

               boolean successful = false;
               if (isAnim) {
                  try {
                     Animation animation2 = AnimationUtils.loadAnimation(ctx, res);
                     if (animation2 != null) {
                        animation = new AnimationHolder(5, animation2);
                     }

                     successful = true;
                  } catch (Resources.NotFoundException e) {
                     // A missing resource is rethrown, but any other RuntimeException leaves
                     // successful false so the Animator path is tried.
                     throw e;
                  } catch (RuntimeException e) {
                  }
               }

               if (!successful) {
                  try {
                     Animator animator = AnimatorInflater.loadAnimator(ctx, res);
                     if (animator != null) {
                        animation = new AnimationHolder(animator);
                     }
                  } catch (RuntimeException e) {
                     // Rethrown for anim ids, since both loaders have failed; for other types the
                     // id is retried as an Animation.
                     if (isAnim) {
                        throw e;
                     }

                     Animation animation2 = AnimationUtils.loadAnimation(ctx, res);
                     if (animation2 != null) {
                        animation = new AnimationHolder(5, animation2);
                     }
                  }
               }
            }
         }

         this.cachedAnimation = animation;
         this.hasCached = true;
         return animation;
      }
   }

   public FragmentAnimationLoader(Object first, Object second) {
      super(first, second);
   }
}
