package com.solradex.common.qiniu;

import com.solradex.common.http.AppPresenter;
import com.solradex.common.http.callback.ApiCallback;

/**
 * Presenter attaches the view on construction and reports results to it through mvpView.
 */
public class QiniuPresenter extends AppPresenter<QiniuView> {
    public QiniuPresenter( QiniuView view ) {
        attachView( view );
    }

    public void getQnToken( ){
        // Requests an upload token for the fixed name "solradex"; success passes the raw token
        // string to the view, failure the message.
        addSubscription( apiStores.getQnToken( "solradex" ) , new ApiCallback<String>( ) {
            @Override
            public void onSuccess( String model ) {
                mvpView.showToken( model );
            }

            @Override
            public void onFailure( String msg ) {
                mvpView.getDataFail( msg );
            }

            @Override
            public void onFinish(  ) {

            }
        } );
    }
}
