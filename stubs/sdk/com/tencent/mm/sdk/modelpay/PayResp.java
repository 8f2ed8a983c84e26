// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelmsg.BaseResp;

/**
 * Stand-in for the WeChat SDK's payment answer: errCode OK when paid.
 */
public class PayResp extends BaseResp {
}
