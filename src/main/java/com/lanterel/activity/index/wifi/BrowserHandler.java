package com.lanterel.activity.index.wifi;

import android.os.Handler;
import android.os.Message;

/**
 * Treats every message as a request to open the browser with the message's String obj.
 */
class BrowserHandler extends Handler
{
  BrowserHandler(WifiService paramWfmService)
  {
    this.service = paramWfmService;
  }

  @Override
  public void dispatchMessage(Message paramMessage)
  {
    this.service.startBrowser((String)paramMessage.obj);
  }

  final WifiService service;
}
