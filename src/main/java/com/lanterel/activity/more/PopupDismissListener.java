/*
 * Closes the contact popup currently held by MoreActivity when the backdrop or the cancel text is
 * tapped.
 */
package com.lanterel.activity.more;

import android.view.View;

class PopupDismissListener
  implements View.OnClickListener
{
  final MoreActivity activity;

  PopupDismissListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.contactPopup.dismiss();
  }
}
