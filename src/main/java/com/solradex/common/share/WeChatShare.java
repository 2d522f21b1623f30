/*
 * Collects the fields of one WeChat share through chained setters, then in share() turns them into
 * a webpage or mini program message with a shrunken JPEG thumbnail and sends it through the WeChat
 * open SDK. regToWx must run first, because it creates and registers the static client that
 * share() sends through, and it returns the builder. The setters only store values; nothing is
 * checked or converted until share(). Title and description are cut to the SDK's length limits
 * just before sending.
 */
package com.solradex.common.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Builder for one WeChat share, handed to the WeChat open SDK; text fields start as empty strings.
 * Types: 4 网页, 5 小程序. Where: 0 会话, 1 朋友圈.
 */
public class WeChatShare {
    public static final int TYPE_WEBPAGE = 4;
    public static final int TYPE_MINI_PROGRAM = 5;

    private static IWXAPI mApi;
    private int share_to = 0;
    /**
     * Stays -1 until setType, and share() refuses to build anything while it is negative.
     */
    private int share_type = -1;
    private String url = "";
    private String title = "";
    private String description = "";
    private String miniProgramId = "";
    private String miniProgramPath = "";
    private Bitmap image;

    /**
     * The client is static like TencentShare's: each call replaces it for every instance.
     */
    public static WeChatShare regToWx( Context context , String appId ) {
        mApi = WXAPIFactory.createWXAPI( context.getApplicationContext( ) , appId , true );
        mApi.registerApp( appId );

        return new WeChatShare( );
    }

    public WeChatShare setWhere( int where ) {
        this.share_to = where;
        return this;
    }

    public WeChatShare setType( int type ) {
        this.share_type = type;
        return this;
    }

    public WeChatShare addUrl( String url ) {
        this.url = url;
        return this;
    }

    public WeChatShare addTitle( String title ) {
        this.title = title;
        return this;
    }

    public WeChatShare addDescription( String description ) {
        this.description = description;
        return this;
    }

    public WeChatShare addImage( Bitmap image ) {
        this.image = image;
        return this;
    }

    public WeChatShare addMiniProgramId( String miniProgramId ) {
        this.miniProgramId = miniProgramId;
        return this;
    }

    public WeChatShare addMiniProgramPath( String miniProgramPath ) {
        this.miniProgramPath = miniProgramPath;
        return this;
    }

    /**
     * The SDK itself refuses to send (sendReq answers false) when WeChat is not installed.
     */
    public void share( ) {
        if ( this.share_type < 0 ) {
            throw new NullPointerException( "you should set share type first." );
        }

        WXMediaMessage msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req( );
        switch ( share_type ) {
            case TYPE_MINI_PROGRAM:
                WXMiniProgramObject miniProgram = new WXMiniProgramObject( );
                // Older WeChat versions open this page instead of the mini program.
                miniProgram.webpageUrl = this.url;
                miniProgram.userName = this.miniProgramId;
                miniProgram.path = this.miniProgramPath;
                miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                msg = new WXMediaMessage( miniProgram );
                // Mini program cards get a larger box than webpages, 500 x 400 against 150 x 150,
                // and their own byte limit.
                msg.thumbData = toThumbData( this.image , 500 , 400 , WXMediaMessage.MINI_PROGRAM__THUMB_LENGHT );
                // WeChat takes mini program cards in a chat only, so where is not used here.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case TYPE_WEBPAGE:
                msg = new WXMediaMessage( new WXWebpageObject( this.url ) );
                msg.thumbData = toThumbData( this.image , 150 , 150 , WXMediaMessage.THUMB_LENGTH_LIMIT );
                // Only 1 selects the moments feed; 0 and any other value send to a chat.
                req.scene = this.share_to == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                break;
            default:
                throw new IllegalArgumentException( "unknown share type " + share_type );
        }
        msg.title = cut( this.title , WXMediaMessage.TITLE_LENGTH_LIMIT );
        msg.description = cut( this.description , WXMediaMessage.DESCRIPTION_LENGTH_LIMIT );

        // A prefix plus the current milliseconds gives each request its own transaction id.
        req.transaction = ( share_type == TYPE_MINI_PROGRAM ? "miniProgram" : "webpage" ) + System.currentTimeMillis( );
        req.message = msg;
        mApi.sendReq( req );
    }

    private static String cut( String text , int max ) {
        // null passes through untouched, and a text within the limit is returned as is.
        return text != null && text.length( ) > max ? text.substring( 0 , max ) : text;
    }

    /**
     * Scales the picture into width x height (keeping its shape) and lowers the JPEG quality until
     * it fits the SDK's size limit. No picture gives no thumbnail.
     */
    private static byte[] toThumbData( Bitmap bitmap , int width , int height , int limit ) {
        if ( bitmap == null || bitmap.isRecycled( ) ) {
            return null;
        }
        // Never enlarges. A 1000 x 800 picture in a 150 x 150 box gets min(0.15, 0.1875) = 0.15
        // and becomes 150 x 120; Math.max below keeps each side at least 1 pixel for extremely
        // narrow pictures.
        float scale = Math.min( 1f , Math.min( ( float ) width / bitmap.getWidth( ) , ( float ) height / bitmap.getHeight( ) ) );
        Bitmap thumb = Bitmap.createScaledBitmap( bitmap ,
                Math.max( 1 , Math.round( bitmap.getWidth( ) * scale ) ) ,
                Math.max( 1 , Math.round( bitmap.getHeight( ) * scale ) ) , true );
        byte[] data;
        int quality = 90;
        // Tries quality 90, 80, … down to 10 and stops at the first result within limit; after the
        // try at 10 the loop ends whatever the size.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream( );
            thumb.compress( Bitmap.CompressFormat.JPEG , quality , out );
            data = out.toByteArray( );
            quality -= 10;
        } while ( data.length > limit && quality > 0 );
        // createScaledBitmap can hand back the source itself when the size does not change, and
        // the caller's picture must not be recycled here.
        if ( thumb != bitmap ) {
            thumb.recycle( );
        }
        return data;
    }
}
