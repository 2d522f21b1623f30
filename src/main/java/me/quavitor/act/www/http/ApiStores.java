/*
 * Declares the app's server API as a Retrofit service interface; AppPresenter turns it into a
 * working client by calling create() against the configured server URL. Every method is a POST to
 * a path relative to that base URL, and each result comes back as an RxJava 1 Observable of a
 * JsonResponse wrapping the expected model, list or String. Arguments travel as
 * application/x-www-form-urlencoded fields named by their @Field annotations, not by the Java
 * parameter names, except the @Path values that fill a placeholder in the path. Most list calls
 * take a page argument, and some take offset/limit or count.
 */
package me.quavitor.act.www.http;

import com.solradex.common.http.entry.JsonResponse;
import com.solradex.common.model.UserInfo;

import rx.Observable;

import java.util.List;

import me.quavitor.act.www.model.AppConfig;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.BookDetail;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.CommentBean;
import me.quavitor.act.www.model.DbBook;
import me.quavitor.act.www.model.FavPic;
import me.quavitor.act.www.model.FindBanner;
import me.quavitor.act.www.model.HtmlContent;
import me.quavitor.act.www.model.LogoInfo;
import me.quavitor.act.www.model.NoticeBean;
import me.quavitor.act.www.model.PoisBean;
import me.quavitor.act.www.model.Result;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.TagData;
import me.quavitor.act.www.model.UpdateInfo;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WeiyuComment;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.model.XmMusic;
import me.quavitor.act.www.model.ZanBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiStores {

    /**
     * Sends the credentials as the fields userId and pwd. Field names are case-sensitive, and this
     * one differs from the lower-case userid used by many other calls here.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<JsonResponse<UserInfo>> login(@Field("userId") String userId, @Field("pwd") String pwd);

    /**
     * The whole userInfo input is a single string field, so the caller must encode it before the
     * call. The result type is the same as login's.
     */
    @FormUrlEncoded
    @POST("otherLogin")
    Observable<JsonResponse<UserInfo>> otherLogin(@Field("userInfo") String userInfo);

    /**
     * The path argument fills {path} after user/, so the endpoint is chosen at call time, and
     * Retrofit URL-encodes the value. The four int fields are always sent with it.
     */
    @FormUrlEncoded
    @POST("user/{path}")
    Observable<JsonResponse<String>> bindUser(@Path("path") String path,
                                           @Field("uid") int uid, @Field("openId") String openId,
                                           @Field("userId") String userId, @Field("regType") int regType);

    @POST("checkUserState")
    Observable<JsonResponse<String>> checkUserState();

    /**
     * The bucket name is the only field, and the token comes back as the String payload of the
     * response.
     */
    @FormUrlEncoded
    @POST("getQnToken")
    Observable<JsonResponse<String>> getQnToken(@Field("bucket") String bucket);

    /**
     * uid and wid are primitive ints, so both fields are always in the form and a caller cannot
     * leave one out. String fields behave differently, because Retrofit drops a null String field
     * from the body.
     */
    @FormUrlEncoded
    @POST("user/getWordDetail")
    Observable<JsonResponse<WordBean>> getWordDetail(@Field("uid") int uid,
                                                  @Field("wid") int wid);

    /**
     * Posts uid and wid to addReadRecord. The reply carries only a String payload, so any changed
     * state must be fetched with another call.
     */
    @FormUrlEncoded
    @POST("user/addReadRecord")
    Observable<JsonResponse<String>> addReadRecord(@Field("uid") int uid,
                                                @Field("wid") int wid);

    /**
     * Sends uid together with a field spelled userid. Each call here must keep the exact spelling
     * its endpoint expects, because login, for example, sends userId.
     */
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Observable<JsonResponse<UserInfo>> getUserInfo(@Field("uid") int uid,
                                                @Field("userid") int userid);

    /**
     * Pages through the Weiyu items for the given userid. Each call returns only the list for the
     * requested page number.
     */
    @FormUrlEncoded
    @POST("getUserWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> getUserWeiyuList(@Field("uid") int uid,
                                                        @Field("userid") int userid,
                                                        @Field("page") int page);


    /**
     * Unlike the neighbouring user lists, it sends no userid field, only uid and page.
     */
    @FormUrlEncoded
    @POST("getUserMp3WeiyuList")
    Observable<JsonResponse<List<Weiyu>>> getUserMp3WeiyuList(@Field("uid") int uid,
                                                           @Field("page") int page);


    /**
     * Uses the same uid, userid and page fields as getUserWeiyuList, but posts under the user/
     * prefix and returns WordBean items.
     */
    @FormUrlEncoded
    @POST("user/getUserWordList")
    Observable<JsonResponse<List<WordBean>>> getUserWordList(@Field("uid") int uid,
                                                          @Field("userid") int userid,
                                                          @Field("page") int page);

    /**
     * 获取用户的原创翻译列表
     */
    @FormUrlEncoded
    @POST("user/getUserOriginalWordList")
    Observable<JsonResponse<List<WordBean>>> getUserOriginalWordList(@Field("uid") int uid,
                                                                  @Field("userid") int userid,
                                                                  @Field("page") int page);

    /**
     * The Java parameter tagId goes out as the lower-case field tagid, whereas getTagData sends
     * tagId. The server sees the form name, not the parameter name.
     */
    @FormUrlEncoded
    @POST("user/getUserTagWordList")
    Observable<JsonResponse<List<WordBean>>> getUserTagWordList(@Field("uid") int uid,
                                                             @Field("userid") int userid,
                                                             @Field("tagid") int tagId,
                                                             @Field("page") int page);

    /**
     * Returns a page of WordBean items for the given userid, using the same three fields as
     * getUserWordList.
     */
    @FormUrlEncoded
    @POST("user/getUserFavWordList")
    Observable<JsonResponse<List<WordBean>>> getUserFavWordList(@Field("uid") int uid,
                                                             @Field("userid") int userid,
                                                             @Field("page") int page);

    /**
     * Fetches a single Weiyu by its id field. The result is one object rather than a list, so no
     * page field is sent.
     */
    @FormUrlEncoded
    @POST("getWeiyu")
    Observable<JsonResponse<Weiyu>> getWeiyu(@Field("uid") int uid,
                                          @Field("id") int id);

    /**
     * 获取用户点赞的语录列表
     */
    @FormUrlEncoded
    @POST("user/getUserZanWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> getUserZanWeiyuList(@Field("uid") int uid,
                                                           @Field("userid") int userid,
                                                           @Field("page") int page);


    /**
     * This is a parameterless POST, so it has no form annotation; the rule is explained at
     * checkUserState.
     */
    @POST("getAppConfig")
    Observable<JsonResponse<AppConfig>> getAppConfig();

    /**
     * 获取动态语录
     */
    @FormUrlEncoded
    @POST("user/getDyWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> getDyWeiyuList(@Field("uid") int uid,
                                                      @Field("page") int page);

    /**
     * Sends cid as a third field next to uid and page. getUserChannelWeiyuList uses the same cid
     * field name and adds userid.
     */
    @FormUrlEncoded
    @POST("getHomeWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> getHomeWeiyuList(@Field("uid") int uid,
                                                        @Field("page") int page,
                                                        @Field("cid") int cid);

    /**
     * 获取搜索的语录
     */
    @FormUrlEncoded
    @POST("searchWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> searchWeiyuList(@Field("uid") int uid,
                                                       @Field("userid") int userid,
                                                       @Field("keyWord") String keyWord,
                                                       @Field("page") int page);

    /**
     * 搜索话题
     */
    @FormUrlEncoded
    @POST("user/searchTags")
    Observable<JsonResponse<List<TagBean>>> searchTags(@Field("uid") int uid,
                                                             @Field("page") int page,
                                                             @Field("type") int type,
                                                             @Field("keyword") String keyword);
    /**
     * 获取搜索的语录
     */
    @FormUrlEncoded
    @POST("searchUserZanWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> searchUserZanWeiyuList(@Field("uid") int uid,
                                                              @Field("userid") int userid,
                                                              @Field("keyWord") String keyWord,
                                                              @Field("page") int page);

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("user/followUser")
    Observable<JsonResponse<String>> followUser(@Field("uid") int uid,
                                             @Field("userid") int userid,
                                             @Field("follow") int follow);

    /**
     * 拉黑用户
     */
    @FormUrlEncoded
    @POST("user/pullBlack")
    Observable<JsonResponse<String>> pullBlack(@Field("uid") int uid,
                                            @Field("userid") int userid);

    /**
     * 点赞语录
     */
    @FormUrlEncoded
    @POST("user/zanWeiyu")
    Observable<JsonResponse<String>> zanWeiyu(@Field("uid") int uid,
                                           @Field("toId") int toId,
                                           @Field("dataId") int dataId,
                                           @Field("status") int status);

    /**
     * 评论语录
     */
    @FormUrlEncoded
    @POST("user/addComment")
    Observable<JsonResponse<WeiyuComment>> addComment(@Field("uid") int uid,
                                                   @Field("comment") String comment);


    /**
     * Sends userid but no uid field, unlike the other comment queries here. id picks the item
     * whose comments are paged.
     */
    @FormUrlEncoded
    @POST("getWyCommentList")
    Observable<JsonResponse<List<WeiyuComment>>> getWyCommentList(@Field("userid") int userid,
                                                               @Field("id") int id,
                                                               @Field("page") int page);
    /**
     * 删除语录评论
     */
    @FormUrlEncoded
    @POST("user/delComment")
    Observable<JsonResponse<String>> delComment(@Field("uid") int uid,
                                             @Field("id") int id);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("user/{path}")
    Observable<JsonResponse<String>> delComment(@Path("path") String path,
                                             @Field("uid") int uid,
                                             @Field("id") int id,
                                             @Field("dataId") int dataId,
                                             @Field("which") int which);

    /**
     * 点赞评论
     */
    @FormUrlEncoded
    @POST("user/zanComment")
    Observable<JsonResponse<String>> zanComment(@Field("uid") int uid,
                                             @Field("cid") int cid,
                                             @Field("dataId") int dataId,
                                             @Field("zaned") int zaned);

    /**
     * 获取翻译列表
     */
    @FormUrlEncoded
    @POST("user/getListData")
    Observable<JsonResponse<List<WordBean>>> getWordList(@Field("uid") int uid,
                                                      @Field("page") int page);

    /**
     * The search text goes in the lower-case field keyword. If keyword is null, Retrofit leaves it
     * out of the body, and only uid and page are posted.
     */
    @FormUrlEncoded
    @POST("user/getSearchWordList")
    Observable<JsonResponse<List<WordBean>>> getSearchWordList(@Field("uid") int uid,
                                                            @Field("page") int page,
                                                            @Field("keyword") String keyword);

    /**
     * 获取本周最热翻译
     */
    @FormUrlEncoded
    @POST("user/getWeekHotWordList")
    Observable<JsonResponse<List<WordBean>>> getWeekHotWordList(@Field("uid") int uid,
                                                             @Field("page") int page);

    /**
     * 获取翻译评论列表
     */
    @FormUrlEncoded
    @POST("user/getWordCommentList")
    Observable<JsonResponse<List<WordComment>>> getCommentList(@Field("uid") int uid,
                                                            @Field("wid") int wid,
                                                            @Field("sortType") int sortType,
                                                            @Field("page") int page);

    /**
     * 获取我的评论列表
     */
    @FormUrlEncoded
    @POST("user/getMsgCommentList")
    Observable<JsonResponse<List<CommentBean>>> getMsgCommentList(@Field("uid") int uid,
                                                               @Field("page") int page);

    /**
     * 获取我的点赞翻译列表
     */
    @FormUrlEncoded
    @POST("user/getMsgZanList")
    Observable<JsonResponse<List<ZanBean>>> getMsgZanList(@Field("uid") int uid,
                                                       @Field("page") int page);

    /**
     * 获取最近阅读翻译列表
     */
    @FormUrlEncoded
    @POST("user/getMyReadWordList")
    Observable<JsonResponse<List<WordBean>>> getMyReadWordList(@Field("uid") int uid,
                                                            @Field("page") int page);

    /**
     * 获取我的粉丝列表(我的关注列表)
     */
    @FormUrlEncoded
    @POST("getUserFriendList")
    Observable<JsonResponse<List<UserInfo>>> getUserFriendList(@Field("uid") int uid,
                                                            @Field("userid") int userid,
                                                            @Field("type") int type,
                                                            @Field("page") int page);

    /**
     * 获取我的消息列表
     */
    @FormUrlEncoded
    @POST("user/getMsgNoticeList")
    Observable<JsonResponse<List<NoticeBean>>> getMsgNoticeList(@Field("uid") int uid,
                                                             @Field("page") int page);


    /**
     * 添加翻译到专辑
     */
    @FormUrlEncoded
    @POST("user/addWordToAlbum")
    Observable<JsonResponse<String>> addWordToAlbum(@Field("uid") int uid,
                                                 @Field("wordAlbumItem") String wordAlbumItem);

    /**
     * 删除专辑翻译
     */
    @FormUrlEncoded
    @POST("user/removeAlbumWord")
    Observable<JsonResponse<String>> removeAlbumWord(@Field("uid") int uid,
                                                  @Field("aid") int aid,
                                                  @Field("wid") int wid);

    //return Result
    @FormUrlEncoded
    @POST("user/pubWeiyu")
    Observable<JsonResponse<Result>> pubWeiyu(@Field("uid") int uid,
                                           @Field("weiyu") String weiyu);

    /**
     * image is a String field in a form post, not a multipart upload. The body carries only the
     * text the caller supplies, never file bytes.
     */
    @FormUrlEncoded
    @POST("user/savePic")
    Observable<JsonResponse<String>> savePic(@Field("uid") int uid,
                                          @Field("image") String image);

    /**
     * Deletes by the numeric id together with uid. The outcome is reported only through the String
     * payload of the JsonResponse.
     */
    @FormUrlEncoded
    @POST("user/delPic")
    Observable<JsonResponse<String>> delPic(@Field("uid") int uid,
                                         @Field("id") int id);

    /**
     * ids is one string field rather than a list, so any set of ids must be packed into that
     * single string before the call.
     */
    @FormUrlEncoded
    @POST("user/delMineAlbum")
    Observable<JsonResponse<String>> delMineAlbum(@Field("uid") int uid,
                                               @Field("ids") String ids);

    @FormUrlEncoded
    @POST("user/delWeiyu")
    Observable<JsonResponse<String>> delMyWy(@Field("uid") int uid,
                                          @Field("id") int id);

    /**
     * Unlike delMyWy, the target is passed as a String field named word rather than as a numeric
     * id.
     */
    @FormUrlEncoded
    @POST("user/delWord")
    Observable<JsonResponse<String>> delWord(@Field("uid") int uid,
                                          @Field("word") String word);

    /**
     * Posts only the uid field, and the reply is a String payload.
     */
    @FormUrlEncoded
    @POST("user/loginOut")
    Observable<JsonResponse<String>> loginOut(@Field("uid") int uid);

    /**
     * No page field is sent, so the whole album list for uid arrives in one response.
     */
    @FormUrlEncoded
    @POST("user/getMineAlbumList")
    Observable<JsonResponse<List<WordAlbum>>> getMineAlbumList(@Field("uid") int uid);

    /**
     * The Java name getUserAlbumList posts to user/getNewUserAlbumList. The parameter userId is
     * sent as the lower-case field userid.
     */
    @FormUrlEncoded
    @POST("user/getNewUserAlbumList")
    Observable<JsonResponse<List<WordAlbum>>> getUserAlbumList(@Field("uid") int uid,
                                                            @Field("userid") int userId,
                                                            @Field("page") int page);

    /**
     * Both the path and the field are spelled wordAblum, and these strings are sent exactly as
     * written. The reply is a single WordAlbum rather than a String.
     */
    @FormUrlEncoded
    @POST("user/addWordAblum")
    Observable<JsonResponse<WordAlbum>> addWordAblum(@Field("uid") int uid,
                                                  @Field("wordAblum") String wordAblum);

    /**
     * The parameter wordAblumItem is still posted under the field name wordAblum, and oldPic
     * travels with it in the same request.
     */
    @FormUrlEncoded
    @POST("user/updateWordAblum")
    Observable<JsonResponse<String>> updateWordAblum(@Field("uid") int uid,
                                                  @Field("wordAblum") String wordAblumItem,
                                                  @Field("oldPic") String oldPic);

    /**
     * Posts to user/reportWeiyu. toId is sent as lower-case toid, while zanWeiyu sends toId; wid
     * and type complete the form.
     */
    @FormUrlEncoded
    @POST("user/reportWeiyu")
    Observable<JsonResponse<String>> reportWy(@Field("uid") int uid,
                                           @Field("toid") int toId,
                                           @Field("wid") int wid,
                                           @Field("type") int type);

    /**
     * The path includes a v16 segment, so this call resolves to user/v16/getFindBanner relative to
     * the base URL.
     */
    @FormUrlEncoded
    @POST("user/v16/getFindBanner")
    Observable<JsonResponse<List<FindBanner>>> getFindBanner(@Field("uid") int uid);

    /**
     * Pages TagBean items for uid. searchTags and getHotAuthorList return the same model type.
     */
    @FormUrlEncoded
    @POST("user/getFindTagList")
    Observable<JsonResponse<List<TagBean>>> getFindTagList(@Field("uid") int uid,
                                                        @Field("page") int page);

    /**
     * tagType and tagId are sent in exactly this camel case. The reply is one TagData object even
     * though a page field is sent.
     */
    @FormUrlEncoded
    @POST("user/getTagData")
    Observable<JsonResponse<TagData>> getTagData(@Field("uid") int uid,
                                              @Field("tagType") int tagType,
                                              @Field("tagId") int tagId,
                                              @Field("page") int page);

    /**
     * As in updateWordAblum, the new string and oldPic go together in one post, here with tagType
     * added.
     */
    @FormUrlEncoded
    @POST("user/updateTagBean")
    Observable<JsonResponse<String>> updateTagBean(@Field("uid") int uid,
                                                @Field("tagBean") String tagBeanString,
                                                @Field("oldPic") String oldPic,
                                                @Field("tagType") int tagType);

    /**
     * Sits outside the user/ prefix but takes the same uid and page fields, and returns the same
     * FavPic list, as getFavPicList below.
     */
    @FormUrlEncoded
    @POST("getLogoList")
    Observable<JsonResponse<List<FavPic>>> getLogoList(@Field("uid") int uid,
                                                    @Field("page") int page);

    /**
     * Uses the same fields and FavPic result as getLogoList, but under the user/ prefix.
     */
    @FormUrlEncoded
    @POST("user/getFavPicList")
    Observable<JsonResponse<List<FavPic>>> getFavPicList(@Field("uid") int uid,
                                                      @Field("page") int page);

    /**
     * userInfo and oldUserInfo are both plain strings that the caller prepares, and a null one is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<JsonResponse<String>> updateUserInfo(@Field("uid") int uid,
                                                 @Field("userInfo") String userInfo,
                                                 @Field("oldUserInfo") String oldUserInfo);

    /**
     * Pages WordAlbum items, sending only uid and page.
     */
    @FormUrlEncoded
    @POST("user/getHotAlbumList")
    Observable<JsonResponse<List<WordAlbum>>> getHotAlbumList(@Field("uid") int uid,
                                                           @Field("page") int page);

    /**
     * The result type is List<TagBean>, the same as getFindTagList, not UserInfo.
     */
    @FormUrlEncoded
    @POST("user/getHotAuthorList")
    Observable<JsonResponse<List<TagBean>>> getHotAuthorList(@Field("uid") int uid,
                                                          @Field("page") int page);

    /**
     * html is URL-encoded into the form body like any other field, and the reply is a single
     * HtmlContent.
     */
    @FormUrlEncoded
    @POST("user/getHtmlContent")
    Observable<JsonResponse<HtmlContent>> getHtmlContent(@Field("uid") int uid,
                                                      @Field("html") String html);

    @POST("getLogo")
    Observable<JsonResponse<LogoInfo>> getLogo();

    /**
     * 应用版本升级
     */
    @POST("getAppUpdate")
    Observable<JsonResponse<UpdateInfo>> getAppUpdate();

    /**
     * which is sent here and by the other article calls below, and also by the catalog and
     * article-comment calls. page moves through the results.
     */
    @FormUrlEncoded
    @POST("getAllArticleList")
    Observable<JsonResponse<List<Article>>> getAllArticleList(@Field("uid") int uid,
                                                           @Field("which") int which,
                                                           @Field("page") int page);

    /**
     * id is a String here, unlike the int ids used elsewhere. The reply is a list of BookDetail
     * even though only one id is sent.
     */
    @FormUrlEncoded
    @POST("getBookDetail")
    Observable<JsonResponse<List<BookDetail>>> getBookDetail(@Field("uid") int uid,
                                                          @Field("id") String id);

    /**
     * Adds a String type field to the fields that getAllArticleList sends.
     */
    @FormUrlEncoded
    @POST("getArticleList")
    Observable<JsonResponse<List<Article>>> getArticleList(@Field("uid") int uid,
                                                        @Field("type") String type,
                                                        @Field("which") int which,
                                                        @Field("page") int page);

    /**
     * Returns one Article for aid and which, so no page field is sent.
     */
    @FormUrlEncoded
    @POST("getArticleContent")
    Observable<JsonResponse<Article>> getArticleContent(@Field("uid") int uid,
                                                     @Field("aid") int aid,
                                                     @Field("which") int which);

    /**
     * liked is an int sent unchanged, and the reply holds only a String payload.
     */
    @FormUrlEncoded
    @POST("user/favArticle")
    Observable<JsonResponse<String>> favArticle(@Field("uid") int uid,
                                             @Field("aid") int aid,
                                             @Field("which") int which,
                                             @Field("liked") int liked);

    /**
     * Sends the same uid, which and page fields as getAllArticleList, but under the user/ prefix.
     */
    @FormUrlEncoded
    @POST("user/getFavArticleList")
    Observable<JsonResponse<List<Article>>> getFavArticleList(@Field("uid") int uid,
                                                           @Field("which") int which,
                                                           @Field("page") int page);

    /**
     * The search text goes in keyWord with a capital W, as in the Weiyu searches, while
     * searchTags, getSearchWordList and searchUsers use keyword.
     */
    @FormUrlEncoded
    @POST("searchArticle")
    Observable<JsonResponse<List<Article>>> searchArticle(@Field("uid") int uid,
                                                       @Field("keyWord") String keyWord,
                                                       @Field("which") int which,
                                                       @Field("page") int page);

    /**
     * location and s are strings and page and count are ints, so the caller sets both paging
     * numbers.
     */
    @FormUrlEncoded
    @POST("searchSite")
    Observable<JsonResponse<List<PoisBean>>> searchSite(@Field("uid") int uid,
                                                     @Field("location") String location,
                                                     @Field("s") String s,
                                                     @Field("page") int page,
                                                     @Field("count") int count);

    /**
     * Sends only the id field, with no uid.
     */
    @FormUrlEncoded
    @POST("updateReadNum")
    Observable<JsonResponse<String>> updateReadNum(@Field("id") int id);

    /**
     * Pages by offset and limit rather than by a page number, and type is a String field here.
     */
    @FormUrlEncoded
    @POST("searchMusic")
    Observable<JsonResponse<List<XmMusic>>> searchMusic(@Field("uid") int uid,
                                                     @Field("s") String s,
                                                     @Field("type") String type,
                                                     @Field("offset") int offset,
                                                     @Field("limit") int limit);

    /**
     * The Java parameter s is sent as the form field q, together with page and count.
     */
    @FormUrlEncoded
    @POST("searchBook")
    Observable<JsonResponse<List<DbBook>>> searchBook(@Field("uid") int uid,
                                                   @Field("q") String s,
                                                   @Field("page") int page,
                                                   @Field("count") int count);

    /**
     * Pages Catalog items using the shared which field.
     */
    @FormUrlEncoded
    @POST("getCatalogList")
    Observable<JsonResponse<List<Catalog>>> getCatalogList(@Field("uid") int uid,
                                                        @Field("which") int which,
                                                        @Field("page") int page);

    /**
     * Returns CommentBean items for aid and which; addArticleComment returns the same type.
     */
    @FormUrlEncoded
    @POST("getArticleCommentList")
    Observable<JsonResponse<List<CommentBean>>> getArticleCommentList(@Field("uid") int uid,
                                                                   @Field("aid") int aid,
                                                                   @Field("which") int which,
                                                                   @Field("page") int page);

    /**
     * comment is one string field, and the reply is a single CommentBean rather than a String.
     */
    @FormUrlEncoded
    @POST("user/addArticleComment")
    Observable<JsonResponse<CommentBean>> addArticleComment(@Field("uid") int uid,
                                                         @Field("comment") String comment);

    /**
     * The Java name getChannelList posts to the path getChannel.
     */
    @FormUrlEncoded
    @POST("getChannel")
    Observable<JsonResponse<List<Channel>>> getChannelList(@Field("uid") int uid,
                                                        @Field("page") int page);

    /**
     * Sends the same fields as getChannelList plus userid.
     */
    @FormUrlEncoded
    @POST("getUserChannelList")
    Observable<JsonResponse<List<Channel>>> getUserChannelList(@Field("uid") int uid,
                                                            @Field("userid") int userid,
                                                            @Field("page") int page);

    /**
     * 获取专辑收录翻译列表
     */
    @FormUrlEncoded
    @POST("user/getAlbumWordList")
    Observable<JsonResponse<List<WordBean>>> getAlbumWordList(@Field("uid") int uid,
                                                           @Field("aid") int aid,
                                                           @Field("page") int page);

    /**
     * Sends cid as getHomeWeiyuList does, and adds userid.
     */
    @FormUrlEncoded
    @POST("getUserChannelWeiyuList")
    Observable<JsonResponse<List<Weiyu>>> getUserChannelWeiyuList(@Field("uid") int uid,
                                                               @Field("page") int page,
                                                               @Field("cid") int cid,
                                                               @Field("userid") int userid);

    /**
     * Only uid is sent, and the reply is a String payload.
     */
    @FormUrlEncoded
    @POST("user/getFonts")
    Observable<JsonResponse<String>> getFonts(@Field("uid") int uid);

    /**
     * word is a string field, the same field name delWord uses, and a WordBean comes back.
     */
    @FormUrlEncoded
    @POST("user/addWord")
    Observable<JsonResponse<WordBean>> addWord(@Field("uid") int uid,
                                            @Field("word") String word);

    /**
     * The search text uses the lower-case field keyword, alongside uid and page.
     */
    @FormUrlEncoded
    @POST("searchUsers")
    Observable<JsonResponse<List<UserInfo>>> searchUsers(@Field("uid") int uid,
                                                      @Field("page") int page,
                                                      @Field("keyword") String keyword);

    /**
     * The wordComment string is the whole comment input, and the reply is a WordComment object.
     */
    @FormUrlEncoded
    @POST("user/addWordComment")
    Observable<JsonResponse<WordComment>> addWordComment(@Field("uid") int uid,
                                                      @Field("wordComment") String wordComment);

    /**
     * wid, userid and type are all ints, so every field of this form is always sent.
     */
    @FormUrlEncoded
    @POST("user/favWord")
    Observable<JsonResponse<String>> favWord(@Field("uid") int uid,
                                          @Field("wid") int wid,
                                          @Field("userid") int userid,
                                          @Field("type") int type);

    /**
     * Sends uid and wid, and the reply is only a String payload.
     */
    @FormUrlEncoded
    @POST("user/updateWordHot")
    Observable<JsonResponse<String>> updateWordHot(@Field("uid") int uid,
                                                @Field("wid") int wid);

    /**
     * Sends uid and the numeric picture id, and the reply is only a String payload.
     */
    @FormUrlEncoded
    @POST("user/updatePicCount")
    Observable<JsonResponse<String>> updatePicCount(@Field("uid") int uid,
                                                 @Field("id") int id);

    /**
     * oldPic and pic are sent together, so the endpoint receives both picture strings in one
     * request for item wid.
     */
    @FormUrlEncoded
    @POST("user/updateWordPic")
    Observable<JsonResponse<String>> updateWordPic(@Field("uid") int uid,
                                                @Field("oldPic") String oldPic,
                                                @Field("pic") String pic,
                                                @Field("wid") int wid);

    /**
     * Posts html and returns a WordBean, just as checkWord below does.
     */
    @FormUrlEncoded
    @POST("user/collectWord")
    Observable<JsonResponse<WordBean>> collectWord(@Field("uid") int uid,
                                                @Field("html") String html);

    /**
     * content is a String field; if it is null, Retrofit leaves it out and only uid is posted.
     */
    @FormUrlEncoded
    @POST("user/checkWord")
    Observable<JsonResponse<WordBean>> checkWord(@Field("uid") int uid,
                                              @Field("content") String content);
}
