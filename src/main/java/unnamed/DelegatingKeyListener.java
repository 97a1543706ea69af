/*
 * Wraps another KeyListener and takes over only the delete keys: backward and forward delete go to
 * AppLockerUtils.handleKey with a forward flag, and every other call passes straight to the
 * delegate.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements KeyListener {
   public final KeyListener delegate;
   public final PoolHolder keyTracker = new PoolHolder(26);

   public DelegatingKeyListener(KeyListener delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void clearMetaKeyState(View view, Editable content, int states) {
      this.delegate.clearMetaKeyState(view, content, states);
   }

   @Override
   public final int getInputType() {
      return this.delegate.getInputType();
   }

   @Override
   public final boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
      this.keyTracker.getClass();
      boolean handled;
      if (keyCode == KeyEvent.KEYCODE_DEL) {
         handled = AppLockerUtils.handleKey(text, event, false);
      } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
         handled = AppLockerUtils.handleKey(text, event, true);
      } else {
         handled = false;
      }

      // When the helper consumed the key, adjustMetaAfterKeypress releases one-shot meta states
      // and the delegate never sees the event; when it did not, the delegate handles the key as
      // usual, deletes included.
      if (handled) {
         MetaKeyKeyListener.adjustMetaAfterKeypress(text);
         return true;
      } else {
         return this.delegate.onKeyDown(view, text, keyCode, event);
      }
   }

   @Override
   public final boolean onKeyOther(View view, Editable text, KeyEvent event) {
      return this.delegate.onKeyOther(view, text, event);
   }

   @Override
   public final boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
      return this.delegate.onKeyUp(view, text, keyCode, event);
   }
}
