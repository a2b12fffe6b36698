/*
 * Maps each payment channel to a numeric ID and a short name. The last channel reads both from app
 * meta-data when the enum loads, using 0 and "LP" when a value is empty or missing.
 */
package cn.midedor.sdk.v20.enums;

import android.text.TextUtils;

import cn.midedor.core.utils.AppUtil;

/**
 * 支付方式
 *
 */
public enum PayWay {

    PAY_CHANNEL_A(1000200020000002L, "A"),
    PAY_CHANNEL_W(1000200011000002L, "W"),



    PAY_CHANNEL_OTHER(TextUtils.isEmpty(AppUtil.getMetaDataForName("PAY_CHANNEL_ID")) ? 0L : Long.valueOf(AppUtil.getMetaDataForName("PAY_CHANNEL_ID")),TextUtils.isEmpty(AppUtil.getMetaDataForName("PAY_CHANNEL_NAME")) ? "LP": AppUtil.getMetaDataForName("PAY_CHANNEL_NAME"));

	
	private Long payChannelId;/*支付渠道ID*/
	
	private String payChannelName;/*支付渠道名称*/


	private PayWay(Long payChannelId, String payChannelName){

		this.payChannelId = payChannelId;
		this.payChannelName = payChannelName;

	}



	/**
	 * Scans the channels in order and returns the name of the first one whose ID equals channelId
	 * once unboxed; an unmatched ID gives an empty string.
	 */
	public static String getPayChannelNameByChannelId(long channelId){
		for (PayWay payWay : PayWay.values()) {
			if (payWay.getPayChannelId() == channelId) {
				return payWay.getPayChannelName();
			}
		}
		return "";

	}



	
	public Long getPayChannelId() {
		return payChannelId;
	}


	
	public String getPayChannelName() {
		return payChannelName;
	}
	
	/**
	 * Yields only the ID as text, such as "0" for an unset fallback channel.
	 */
	@Override
    public String toString() {
        return String.valueOf(payChannelId);
    }

}
