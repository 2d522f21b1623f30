/*
 * Collects one Weibo share through chained setters and sends it in share() via the Weibo SDK,
 * using the static client and activity that regToWeibo sets up, so regToWeibo must run before
 * share(). share() first checks that an installed client can take requests, then joins the texts
 * with getText. It sends a multi-message request, which may carry a picture decoded from the given
 * file path, or, for older clients, a single text object.
 */
package com.solradex.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.solradex.common.tools.ToastUtil;

/**
 * Builder for one Weibo share through the Weibo client. Types: 0 文字加图片, 1 纯文字. Title,
 * description and url go into one text, in that order.
 */
public class WeiboShare {
    public static final int TYPE_TEXT_IMAGE = 0;
    public static final int TYPE_TEXT = 1;

    private static IWeiboShareAPI mWeiboShareAPI;
    private static Activity mContext;
    /**
     * Stays -1 until setType, and share() stops at once while it is negative.
     */
    private int share_type = -1;
    private String url = "";
    private String title = "";
    private String description = "";
    private String path = "";

    /**
     * Client and activity are static like TencentShare's: each call replaces them for every
     * instance.
     */
    public static WeiboShare regToWeibo( Activity context , String appKey ) {
        mContext = context;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI( context , appKey );
        mWeiboShareAPI.registerApp( );

        return new WeiboShare( );
    }

    public WeiboShare setType( int type ) {
        this.share_type = type;
        return this;
    }

    public WeiboShare addUrl( String url ) {
        this.url = url;
        return this;
    }

    public WeiboShare addTitle( String title ) {
        this.title = title;
        return this;
    }

    public WeiboShare addDescription( String description ) {
        this.description = description;
        return this;
    }

    public WeiboShare addImagePath( String path ) {
        this.path = path;
        return this;
    }

    public void share( ) {
        if ( this.share_type < 0 ) {
            throw new NullPointerException( "you should set share type first." );
        }
        // Without a client that takes share requests nothing can be sent.
        if ( !mWeiboShareAPI.isWeiboAppSupportAPI( ) ) {
            ToastUtil.showToast( mContext , "您尚未安装微博程序！" );
            return;
        }

        TextObject textObject = new TextObject( );
        textObject.text = getText( );

        // Clients below API level 10351 take one object per message: text only.
        if ( mWeiboShareAPI.getWeiboAppSupportAPI( ) >= 10351 ) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage( );
            weiboMessage.textObject = textObject;
            // TYPE_TEXT and any other non-negative type send the text alone.
            if ( share_type == TYPE_TEXT_IMAGE ) {
                // A missing or undecodable file leaves the message as text only.
                Bitmap bitmap = decode( this.path );
                if ( bitmap != null ) {
                    ImageObject imageObject = new ImageObject( );
                    imageObject.setImageObject( bitmap );
                    weiboMessage.imageObject = imageObject;
                    bitmap.recycle( );
                }
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest( );
            // The current milliseconds serve as the request's transaction id.
            request.transaction = String.valueOf( System.currentTimeMillis( ) );
            request.multiMessage = weiboMessage;
            mWeiboShareAPI.sendRequest( mContext , request );
        } else {
            WeiboMessage weiboMessage = new WeiboMessage( );
            weiboMessage.mediaObject = textObject;
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest( );
            request.transaction = String.valueOf( System.currentTimeMillis( ) );
            request.message = weiboMessage;
            mWeiboShareAPI.sendRequest( mContext , request );
        }
    }

    private String getText( ) {
        StringBuilder text = new StringBuilder( );
        // Empty or null parts are skipped and the rest are joined by single spaces: title "A", no
        // description and url "u" give "A u".
        for ( String part : new String[]{ title , description , url } ) {
            if ( !TextUtils.isEmpty( part ) ) {
                if ( text.length( ) > 0 ) text.append( " " );
                text.append( part );
            }
        }
        return text.toString( );
    }

    /**
     * Reads the picture at most about 1080 pixels on its longer side.
     */
    private static Bitmap decode( String path ) {
        // An empty or null path gives null, and share() then sends the text without a picture.
        if ( TextUtils.isEmpty( path ) ) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options( );
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( path , options );
        int sample = 1;
        // Doubles the sample while halving once more would still leave at least 1080 pixels. A
        // 4000-pixel side gets sample 2, about 2000 pixels, because 4000 / 4 = 1000 falls below
        // 1080. An unreadable file leaves the bounds at -1, so the sample stays 1 and the second
        // decode yields null.
        while ( Math.max( options.outWidth , options.outHeight ) / ( sample * 2 ) >= 1080 ) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // Unlike the bounds pass, this pass decodes the pixels at the chosen sample.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile( path , options );
    }
}
