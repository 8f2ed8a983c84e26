// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelmsg.BaseReq;

/**
 * Stand-in for the WeChat SDK's payment request: WeChat answers it through the app's
 * {@code wxapi.WXPayEntryActivity}.
 */
public class PayReq extends BaseReq {
}
