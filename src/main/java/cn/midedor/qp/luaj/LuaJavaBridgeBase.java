/*
 * Static entry points that each take a Bridge request object and immediately return a JSON string
 * carrying the request tag and ret 0. Results of asynchronous work arrive later through
 * UnityPlayer.UnitySendMessage to the CallBack method of the GameManager object, under the same
 * tag. The methods cover opening an H5 page, changing the avatar, and sharing to WeChat chats or
 * to the friends circle. The share methods look up the share class by reflection and do nothing
 * when it cannot be loaded.
 */
package cn.midedor.qp.luaj;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.HCenter;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.WeiXinShareCenter;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.wxshare.ShareCallback;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

public class LuaJavaBridgeBase extends LuaJavaBridgeCommon {
    /**
     * A landscape value of 1 passes false as the second argument. Any other value, including null,
     * passes true, because Integer.valueOf(1).equals(null) is false.
     */
    public static String startH5(Bridge b) {
        HCenter.newInstance(UnityPlayerActivity.app).startH5(b.getWapRequestUrl()
                ,!Integer.valueOf(1).equals(b.getLandscape()));
        return returnJson(b.getTag(),returnParam("ret",0));
    }

    /**
     * Returns ret 0 at once, before the user has chosen an image. Only success sends a callback to
     * the game, with ret 0, the new avatar url and desc "success"; failure and cancel only show a
     * toast.
     */
    public static String EditAvatar(final Bridge b) {
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManage.getInstance().startAvatarChoose(UnityPlayerActivity.app, b.getAvatar(), new BaseSdkManage.SdkManageCallBack() {
                    @Override
                    public void onSuccess(SDKResultCode resultCode,String url) {
                        JSONObject param = new JSONObject();
                        param.put("ret",0);
                        param.put("avatar", url);
                        param.put("desc", "success");
                        ToastUtils.showToast("修改头像成功！");
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack",returnJson(b.getTag(),param));
                    }
                    @Override
                    public void onStart(SDKResultCode resultCode,Object o) {

                    }
                    @Override
                    public void onFailure(SDKResultCode errorCode,String errorMessage) {
                        ToastUtils.showToast("修改头像失败！");
                    }
                    @Override
                    public void onCancel() {
                        ToastUtils.showToast("修改头像已取消！");
                    }
                });
            }
        });
        return returnJson(b.getTag(),returnParam("ret",0));
    }

    /**
     * Type 1 shares a web page with title, text and url; type 2 shares a picture from the url;
     * type 3 shares plain text. Any other type shares nothing. The returned ret 0 does not depend
     * on whether the class loaded or the type matched.
     */
    public static String sdkShare(final Bridge b) {
        MLog.e( "type:" + b.getType());
        MLog.e( "str:" + b.getStr());
        MLog.e( "url:" + b.getUrl());
        MLog.e( "title:" + b.getTitle());
        // The WeChat share module may be absent from the build
        boolean isExist = false;
        try {
            // Class.forName throws rather than returning null when the class is missing, so the
            // catch is what leaves isExist false.
            if (Class.forName("cn.midedor.sdk.v20.WeiXinShareCenter") != null)
                isExist = true;
        } catch (Exception e) { }
        if (isExist) {
            final WeiXinShareCenter weiXinShareCenter = WeiXinShareCenter.getInstance(UnityPlayerActivity.app);
            // One map per call; the share callback fills it with the result code and message
            // before sending it to the game.
            final JSONObject param = new JSONObject();
            switch (b.getType()) {
                case 1:
                    weiXinShareCenter.wxWebPageShare(b.getTitle(), b.getStr(), b.getUrl(), new ShareCallback(){
                        @Override
                        public void onWXShareAPIEventResult(int result, String msg) {
                            param.put("code", result);
                            param.put("msg", msg);
                            UnityPlayer.UnitySendMessage("GameManager", "CallBack",returnJson(b.getTag(),param));
                        }
                    });
                    break;
                case 2:
                    weiXinShareCenter.wxPictureShare(b.getUrl(), new ShareCallback(){
                        @Override
                        public void onWXShareAPIEventResult(int result, String msg) {
                            param.put("code", result);
                            param.put("msg", msg);
                            UnityPlayer.UnitySendMessage("GameManager", "CallBack",returnJson(b.getTag(),param));
                        }
                    });
                    break;
                case 3:
                    weiXinShareCenter.wxTextShare(b.getStr(), new ShareCallback(){
                        @Override
                        public void onWXShareAPIEventResult(int result, String msg) {
                            param.put("code", result);
                            param.put("msg", msg);
                            UnityPlayer.UnitySendMessage("GameManager", "CallBack",returnJson(b.getTag(),param));
                        }
                    });
                    break;
            }
        }
        return returnJson(b.getTag(),returnParam("ret",0));
    }

    /**
     * Supports only type 1, which shares text plus url with no title, and type 2, which shares a
     * picture from the url. Type 3 and any other value share nothing but still return ret 0.
     */
    public static String sdkShareToCircle(final Bridge b) {
        MLog.e( "type:" + b.getType());
        MLog.e( "str:" + b.getStr());
        MLog.e( "url:" + b.getUrl());
        MLog.e( "title:" + b.getTitle());
        // The WeChat share module may be absent from the build
        boolean isExist = false;
        try {
            if (Class.forName("cn.midedor.sdk.v20.WeiXinShareCenter") != null)
                isExist = true;
        } catch (Exception e) { }
        if (isExist) {
            final WeiXinShareCenter weiXinShareCenter = WeiXinShareCenter.getInstance(UnityPlayerActivity.app);
            final JSONObject param = new JSONObject();
            switch (b.getType()) {
                case 1:
                    weiXinShareCenter.wxCircleShare(b.getStr(), b.getUrl(), new ShareCallback(){
                        @Override
                        public void onWXShareAPIEventResult(int result, String msg) {
                            param.put("code", result);
                            param.put("msg", msg);
                            UnityPlayer.UnitySendMessage("GameManager", "CallBack",returnJson(b.getTag(),param));
                        }
                    });
                    break;
                case 2:
                    weiXinShareCenter.wxCirclePictureShare(b.getUrl(), new ShareCallback(){
                        @Override
                        public void onWXShareAPIEventResult(int result, String msg) {
                            param.put("code", result);
                            param.put("msg", msg);
                            UnityPlayer.UnitySendMessage("GameManager", "CallBack",returnJson(b.getTag(),param));
                        }
                    });
                    break;
            }
        }
        return returnJson(b.getTag(),returnParam("ret",0));
    }
}
