/*
 * Dials the number from R.string.work_phone after the regex strips every character other than a
 * digit, '^' or '-', then closes the contact popup.
 */
package com.lanterel.activity.more;

import android.view.View;

import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

class PhoneDialListener
  implements View.OnClickListener
{
  final MoreActivity activity;

  PhoneDialListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    AppUtils.callPhone(this.activity, this.activity.getString(R.string.work_phone).replaceAll("[^\\d^-]", ""));

    this.activity.contactPopup.dismiss();
  }
}
