/*
 * Builds a QQ share request from chained setters and hands it to the Tencent SDK. regToTencent
 * must run first: it stores the activity and SDK instance in static fields shared by every builder
 * and returns a fresh builder, and share() later reads those fields. The chosen share type decides
 * which stored strings go into the Bundle.
 */
package com.solradex.common.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.solradex.common.R;

public class TencentShare {
    /**
     * Static, so a later regToTencent call replaces the instance and activity for builders made
     * earlier too.
     */
    private static Tencent mTencent;
    private static Activity mContext;
    /**
     * Sent as the QQ extra int on every share; stays 0 unless setWhere is called.
     */
    private int share_to = 0;
    /**
     * -1 marks the type as unset, and share() throws for any negative value, so setType must be
     * called before sharing.
     */
    private int share_type = -1;
    private String url = "";
    private String audioUrl = "";
    private String title = "";
    private String path = "";
    private String description = "";

    public static TencentShare regToTencent( Activity context , String appID ) {
        mContext = context;
        mTencent = Tencent.createInstance( appID , mContext );

        return new TencentShare( );
    }

    public TencentShare setWhere( int where ) {
        this.share_to = where;
        return this;
    }

    public TencentShare setType( int type ) {
        this.share_type = type;
        return this;
    }

    public TencentShare addUrl( String url ) {
        this.url = url;
        return this;
    }

    public TencentShare addAudioUrl( String url ) {
        this.audioUrl = url;
        return this;
    }

    public TencentShare addTitle( String title ) {
        this.title = title;
        return this;
    }

    public TencentShare addDescription( String description ) {
        this.description = description;
        return this;
    }

    public TencentShare addImagePath( String path ) {
        this.path = path;
        return this;
    }

    public void share( ) {
        if ( this.share_type < 0 ) {
            throw new NullPointerException( "you should set share type first." );
        }

        Bundle params = new Bundle( );

        // Image shares send path as a local file, while default and audio shares send it as an
        // image URL; any other non-negative type matches no case, so the Bundle ends up with only
        // the app name and extra int.
        switch ( share_type ) {
            case QQShare.SHARE_TO_QQ_TYPE_DEFAULT:
                params.putInt( QQShare.SHARE_TO_QQ_KEY_TYPE , QQShare.SHARE_TO_QQ_TYPE_DEFAULT );
                params.putString( QQShare.SHARE_TO_QQ_TITLE , this.title );
                params.putString( QQShare.SHARE_TO_QQ_SUMMARY , this.description );
                params.putString( QQShare.SHARE_TO_QQ_TARGET_URL , this.url );
                params.putString( QQShare.SHARE_TO_QQ_IMAGE_URL , this.path );
                break;
            case QQShare.SHARE_TO_QQ_TYPE_AUDIO:
                params.putInt( QQShare.SHARE_TO_QQ_KEY_TYPE , QQShare.SHARE_TO_QQ_TYPE_AUDIO );
                params.putString( QQShare.SHARE_TO_QQ_TITLE , this.title );
                params.putString( QQShare.SHARE_TO_QQ_SUMMARY , this.description );
                params.putString( QQShare.SHARE_TO_QQ_TARGET_URL , this.url );
                params.putString( QQShare.SHARE_TO_QQ_IMAGE_URL , this.path );
                params.putString( QQShare.SHARE_TO_QQ_AUDIO_URL , this.audioUrl );
                break;
            case QQShare.SHARE_TO_QQ_TYPE_IMAGE:
                params.putString( QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL , this.path );
                params.putInt( QQShare.SHARE_TO_QQ_KEY_TYPE , QQShare.SHARE_TO_QQ_TYPE_IMAGE );
                params.putInt( QQShare.SHARE_TO_QQ_EXT_INT , this.share_to );
                break;
            default:
                break;
        }

        // Put after the switch so every type carries them; for image shares this writes the extra
        // int a second time with the same value.
        params.putString( QQShare.SHARE_TO_QQ_APP_NAME , mContext.getString( R.string.app_name ) );
        params.putInt( QQShare.SHARE_TO_QQ_EXT_INT , this.share_to );

        mTencent.shareToQQ( mContext , params , new BaseUIListener( mContext ) );
    }
}
