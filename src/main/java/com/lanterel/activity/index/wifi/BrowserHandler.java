/*
 * Hands every message it receives to WifiService.startBrowser, casting the message's obj to the
 * String it passes on.
 */
package com.lanterel.activity.index.wifi;

import android.os.Handler;
import android.os.Message;

class BrowserHandler extends Handler
{
  BrowserHandler(WifiService service)
  {
    this.service = service;
  }

  @Override
  public void dispatchMessage(Message msg)
  {
    this.service.startBrowser((String)msg.obj);
  }

  final WifiService service;
}
