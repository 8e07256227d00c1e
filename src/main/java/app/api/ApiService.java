/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation of this interface
 * at runtime. Every method except fetchUrl picks a server function through the literal function
 * query value on index.php, and its arguments become further query parameters or a request body.
 * Relative paths are resolved against the base URL the Retrofit instance was built with. Most
 * methods expect a BaseNewResponse decoded by a registered converter, while a few return the raw
 * ResponseBody for the caller to parse. Every method returns ApiCall, so the Retrofit instance
 * needs a call adapter that produces that type.
 */
package app.api;

import call.core.ApiCall;

import com.lormevio.keneng.base.BaseNewResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {
   @GET("index.php/?function=getAlbumsByLabel")
   ApiCall<BaseNewResponse> getAlbumsByLabel(@Query("label") String label);

   @GET("index.php/?function=favoriteSong")
   ApiCall<BaseNewResponse> favoriteSong(@Query("song_id") String songId);

   @GET("index.php/?function=getUserByUserID")
   ApiCall<BaseNewResponse> getUserByUserId(@Query("user_id") String userId);

   @GET("index.php/?function=getTrackBands")
   ApiCall<BaseNewResponse> getTrackBands(@Query("track_id") String trackId);

   @GET("index.php/?function=updateSessionsBySetting")
   ApiCall<BaseNewResponse> updateSessionsBySetting(@Query("setting_id") String settingId);

   /**
    * String query values are percent-encoded by Retrofit, and a null argument drops the parameter
    * entirely, so passing null sends only the function value.
    */
   @GET("index.php/?function=getAnnouncements")
   ApiCall<BaseNewResponse> getAnnouncements(@Query("time_stamp") String timeStamp);

   @GET("index.php/?function=createProductOrder")
   ApiCall<BaseNewResponse> createProductOrder(@Query("price_id") String priceId);

   @GET("index.php/?function=getDefaultKid")
   ApiCall<BaseNewResponse> getDefaultKid(@Query("user_id") String userId);

   @GET("index.php/?function=findMyMessages")
   ApiCall<BaseNewResponse> findMyMessages();

   /**
    * This time stamp is an int, unlike the String time stamps elsewhere, so it can never be left
    * out: passing 0 still sends time_stamp=0.
    */
   @GET("index.php/?function=getUserAllPurchased")
   ApiCall<BaseNewResponse> getUserAllPurchased(@Query("time_stamp") int timeStamp);

   /**
    * Both values are primitives and are always sent as plain decimal text, so month 3 goes out as
    * month=3, not 03.
    */
   @GET("index.php/?function=getDailyCheckInByMonth")
   ApiCall<BaseNewResponse> getDailyCheckInByMonth(@Query("year") int year, @Query("month") int month);

   /**
    * Returns the undecoded body, so the caller must read and parse it and close it when done; the
    * BaseNewResponse converter is not applied here.
    */
   @GET("index.php/?function=findTeam")
   ApiCall<ResponseBody> findTeam(@Query("team_code") String teamCode);

   @GET("index.php/?function=getAlbum")
   ApiCall<BaseNewResponse> getAlbum(@Query("album_id") String albumId, @Query("user_id") String userId);

   @GET("index.php/?function=uploadQuizRecord")
   ApiCall<BaseNewResponse> uploadQuizRecord(@Query("song_id") String songId, @Query("quiz_id") String quizId, @Query("answer") int answer);

   /**
    * This overload and the POST one below call the same server function; this one carries its
    * three values in the query string, and null arguments are omitted.
    */
   @GET("index.php/?function=addPurchase")
   ApiCall<BaseNewResponse> addPurchase(@Query("purchase_type") String purchaseType, @Query("content_id") String contentId, @Query("price") String price);

   /**
    * The function value stays in the URL while the data travels in the body; the body's content
    * type comes from the RequestBody the caller builds.
    */
   @POST("index.php/?function=addPurchase")
   ApiCall<BaseNewResponse> addPurchase(@Body RequestBody requestBody);

   /**
    * A boolean query is written with its toString form, so the server receives status=true or
    * status=false.
    */
   @GET("index.php/?function=saveDeviceStatus")
   ApiCall<BaseNewResponse> saveDeviceStatus(@Query("status") boolean status);

   /**
    * The Java name drops the suffix, but the request goes to the server function ending in _NEW;
    * changing the path string changes which function runs.
    */
   @GET("index.php/?function=refreshFutureSessionArrangement_NEW")
   ApiCall<BaseNewResponse> refreshFutureSessionArrangement();

   @GET("index.php/?function=updateKidAge")
   ApiCall<BaseNewResponse> updateKidAge(@Query("age") String age);

   @GET("index.php/?function=getSong")
   ApiCall<BaseNewResponse> getSong(@Query("song_id") String songId, @Query("from") String from);

   @GET("index.php/?function=getFavoriteSongs")
   ApiCall<BaseNewResponse> getFavoriteSongs(@Query("user_id") String userId, @Query("kid_id") String kidId, @Query("time_stamp") String timeStamp);

   @POST("index.php/?function=saveDeviceInfo")
   ApiCall<BaseNewResponse> saveDeviceInfo(@Body RequestBody requestBody);

   @GET("index.php/?function=removeMobileInfo")
   ApiCall<BaseNewResponse> removeMobileInfo();

   /**
    * The identifier is sent under the key _id, the same key used by the other payment method,
    * payWithAlipay.
    */
   @GET("index.php/?function=wx_pay")
   ApiCall<BaseNewResponse> payWithWeChat(@Query("_id") String id);

   @GET("index.php/?function=getMyPurchases")
   ApiCall<BaseNewResponse> getMyPurchases(@Query("user_id") String userId, @Query("time_stamp") String timeStamp);

   @GET("index.php/?function=getMyQuizRecords")
   ApiCall<BaseNewResponse> getMyQuizRecords(@Query("user_id") String userId, @Query("kid_id") String kidId, @Query("time_stamp") String timeStamp);

   @POST("index.php/?function=updateUserSessionSetting")
   ApiCall<BaseNewResponse> updateUserSessionSetting(@Body RequestBody requestBody);

   @GET("index.php/?function=cancelUser")
   ApiCall<BaseNewResponse> cancelUser();

   @GET("index.php/?function=finishedSongRecord")
   ApiCall<BaseNewResponse> finishedSongRecord(@Query("song_id") String songId);

   /**
    * The mobile number and pin both travel in the query string; verifyLoginPinAsKid uses the same
    * two keys against a different server function.
    */
   @GET("index.php/?function=verifyLoginPin")
   ApiCall<BaseNewResponse> verifyLoginPin(@Query("mobile") String mobile, @Query("pin") String pin);

   @GET("index.php/?function=addReply")
   ApiCall<BaseNewResponse> addReply(@Query("song_id") String songId, @Query("user_id") String userId, @Query("reply_content") String replyContent);

   @POST("index.php/?function=saveGuestInfo")
   ApiCall<BaseNewResponse> saveGuestInfo(@Body RequestBody requestBody);

   @GET("index.php/?function=checkKidAge")
   ApiCall<BaseNewResponse> checkKidAge();

   /**
    * Requests the same server function as getCollectionForUser but sends only collection_id; if
    * getCollectionForUser is called with null user and kid ids, the two requests become identical.
    */
   @GET("index.php/?function=getCollection")
   ApiCall<BaseNewResponse> getCollection(@Query("collection_id") String collectionId);

   @GET("index.php/?function=endSongPlay")
   ApiCall<BaseNewResponse> endSongPlay(@Query("record_id") String recordId, @Query("end_length") String endLength);

   @GET("index.php/?function=checkVersion")
   ApiCall<BaseNewResponse> checkVersion(@Query("platform") String platform, @Query("version_number") String versionNumber, @Query("channel") String channel);

   @POST("index.php/?function=updateContentWeightSetting")
   ApiCall<BaseNewResponse> updateContentWeightSetting(@Body RequestBody requestBody);

   @GET("index.php/?function=getAlbumsPurchased")
   ApiCall<BaseNewResponse> getAlbumsPurchased(@Query("time_stamp") String timeStamp);

   @GET("index.php/?function=deleteReply")
   ApiCall<BaseNewResponse> deleteReply(@Query("reply_id") String replyId, @Query("user_id") String userId);

   /**
    * The product name and price are percent-encoded, so spaces or non-ASCII characters in a name
    * arrive encoded rather than breaking the URL.
    */
   @GET("index.php/?function=appAlipay")
   ApiCall<BaseNewResponse> payWithAlipay(@Query("_id") String id, @Query("product_name") String productName, @Query("product_price") String productPrice);

   @POST("index.php/?function=updateSessionSetting")
   ApiCall<BaseNewResponse> updateSessionSetting(@Body RequestBody requestBody);

   @GET("index.php/?function=getExpTaskRecords")
   ApiCall<BaseNewResponse> getExpTaskRecords(@Query("time_stamp") String timeStamp);

   @GET("index.php/?function=getSongsByAlbum")
   ApiCall<BaseNewResponse> getSongsByAlbum(@Query("album_id") String albumId, @Query("user_id") String userId);

   /**
    * Reuses the getCollection function with two more parameters, which is why it needs a distinct
    * Java name rather than an overload of getCollection with different arity.
    */
   @GET("index.php/?function=getCollection")
   ApiCall<BaseNewResponse> getCollectionForUser(@Query("collection_id") String collectionId, @Query("user_id") String userId, @Query("kid_id") String kidId);

   @GET("index.php/?function=getAndroidPricesByProduct")
   ApiCall<BaseNewResponse> getAndroidPricesByProduct();

   @GET("index.php/?function=getCompanyInfo")
   ApiCall<BaseNewResponse> getCompanyInfo();

   @GET("index.php/?function=getContentWeightSetting")
   ApiCall<BaseNewResponse> getContentWeightSetting();

   @GET("index.php/?function=getExpTaskCategories")
   ApiCall<BaseNewResponse> getExpTaskCategories();

   @GET("index.php/?function=getFunctionIntroduction")
   ApiCall<BaseNewResponse> getFunctionIntroduction();

   @GET("index.php/?function=getHomeBanners")
   ApiCall<BaseNewResponse> getHomeBanners();

   @GET("index.php/?function=getInvitationPageWording")
   ApiCall<BaseNewResponse> getInvitationPageWording();

   @GET("index.php/?function=getKechengMustRead")
   ApiCall<BaseNewResponse> getKechengMustRead();

   @GET("index.php/?function=getKidByUser")
   ApiCall<BaseNewResponse> getKidByUser();

   @GET("index.php/?function=getKidWantAlbums")
   ApiCall<BaseNewResponse> getKidWantAlbums();

   @GET("index.php/?function=getMyInvitationCode")
   ApiCall<BaseNewResponse> getMyInvitationCode();

   @GET("index.php/?function=getMySessionStats")
   ApiCall<BaseNewResponse> getMySessionStats();

   @GET("index.php/?function=getMyWishAlbums")
   ApiCall<BaseNewResponse> getMyWishAlbums();

   @GET("index.php/?function=getRecentAlbums")
   ApiCall<BaseNewResponse> getRecentAlbums();

   @GET("index.php/?function=getRecentSongs")
   ApiCall<BaseNewResponse> getRecentSongs();

   @GET("index.php/?function=getTrackCategories")
   ApiCall<BaseNewResponse> getTrackCategories();

   @GET("index.php/?function=getUserAgreement")
   ApiCall<BaseNewResponse> getUserAgreement();

   @GET("index.php/?function=getUserAlbumPurchaseStats")
   ApiCall<BaseNewResponse> getUserAlbumPurchaseStats();

   @GET("index.php/?function=getUserFinishedCollection")
   ApiCall<BaseNewResponse> getUserFinishedCollection();

   @GET("index.php/?function=getUserHaveSetContentOrSessionSetting")
   ApiCall<BaseNewResponse> getUserHaveSetContentOrSessionSetting();

   @GET("index.php/?function=getUserKenengPointsBalance")
   ApiCall<BaseNewResponse> getUserKenengPointsBalance();

   /**
    * The Java name differs from the server function getMyOrders, so searching the code by server
    * name will not find this method under that name.
    */
   @GET("index.php/?function=getMyOrders")
   ApiCall<BaseNewResponse> getUserOrders();

   @GET("index.php/?function=getUserPrivacyPolicy")
   ApiCall<BaseNewResponse> getUserPrivacyPolicy();

   @GET("index.php/?function=getUserSessionSetting")
   ApiCall<BaseNewResponse> getUserSessionSetting();

   @GET("index.php/?function=checkInvitationCode")
   ApiCall<BaseNewResponse> checkInvitationCode(@Query("code") String code);

   /**
    * wishAlbum and dewishAlbum take the same two parameters in the same order and differ only in
    * the function value.
    */
   @GET("index.php/?function=wishAlbum")
   ApiCall<BaseNewResponse> wishAlbum(@Query("type") String type, @Query("album_id") String albumId);

   @GET("index.php/?function=updateKid")
   ApiCall<BaseNewResponse> updateKid(@Query("user_id") String userId, @Query("kid_id") String kidId, @Query("kid_name") String kidName);

   @GET("index.php/?function=getSessionsRank")
   ApiCall<BaseNewResponse> getSessionsRank(@Query("session_count") String sessionCount);

   @GET("index.php/?function=dewishAlbum")
   ApiCall<BaseNewResponse> dewishAlbum(@Query("type") String type, @Query("album_id") String albumId);

   @GET("index.php/?function=joinTeam")
   ApiCall<ResponseBody> joinTeam(@Query("user_id") String userId, @Query("kid_id") String kidId, @Query("team_id") String teamId);

   @GET("index.php/?function=getHomepageTab")
   ApiCall<BaseNewResponse> getHomepageTab(@Query("user_type") String userType);

   @GET("index.php/?function=getPurchasedCollections")
   ApiCall<BaseNewResponse> getPurchasedCollections(@Query("time_stamp") String timeStamp, @Query("type") String type);

   @GET("index.php/?function=createNewTeam")
   ApiCall<ResponseBody> createNewTeam(@Query("user_id") String userId, @Query("kid_id") String kidId, @Query("team_name") String teamName);

   @GET("index.php/?function=getAlbumsBySearch")
   ApiCall<BaseNewResponse> getAlbumsBySearch(@Query("search_word") String searchWord);

   @GET("index.php/?function=verifyLoginPinAsKid")
   ApiCall<BaseNewResponse> verifyLoginPinAsKid(@Query("mobile") String mobile, @Query("pin") String pin);

   @GET("index.php/?function=getRepliesBySong")
   ApiCall<BaseNewResponse> getRepliesBySong(@Query("song_id") String songId);

   /**
    * Parameters appear in the URL in argument order, so here album_id comes before type, the
    * reverse of wishAlbum.
    */
   @GET("index.php/?function=wantAlbum")
   ApiCall<BaseNewResponse> wantAlbum(@Query("album_id") String albumId, @Query("type") String type);

   @GET("index.php/?function=getExpTaskList")
   ApiCall<BaseNewResponse> getExpTaskList(@Query("category") String category);

   @GET("index.php/?function=getTeam")
   ApiCall<ResponseBody> getTeam(@Query("user_id") String userId, @Query("team_id") String teamId);

   @GET("index.php/?function=getUserWeekSessions")
   ApiCall<BaseNewResponse> getUserWeekSessions(@Query("week_time_stamp") String weekTimeStamp);

   @GET("index.php/?function=getTrackList")
   ApiCall<BaseNewResponse> getTrackList(@Query("category") String category);

   @GET
   ApiCall<BaseNewResponse> fetchUrl(@Url String url);

   /**
    * The level is passed as a String and the reply comes back undecoded, like the team methods, so
    * its format is handled by the caller.
    */
   @GET("index.php/?function=getNextLevelPoints")
   ApiCall<ResponseBody> getNextLevelPoints(@Query("level") String level);

   @GET("index.php/?function=findKidsByUser")
   ApiCall<BaseNewResponse> findKidsByUser(@Query("user_id") String userId);

   /**
    * The parameter goes out under the key colelction_id exactly as written in the annotation;
    * renaming the Java argument changes nothing on the wire, but editing the annotation string
    * does.
    */
   @GET("index.php/?function=getSessionSettiongByCollectionID")
   ApiCall<BaseNewResponse> getSessionSettingByCollectionId(@Query("colelction_id") String collectionId);

   @GET("index.php/?function=getUserContentDetailSession")
   ApiCall<BaseNewResponse> getUserContentDetailSession(@Query("content_id") String contentId);

   /**
    * Returns the raw body rather than a BaseNewResponse, so the caller reads the server's reply to
    * the pin request itself.
    */
   @GET("index.php/?function=createLoginPin")
   ApiCall<ResponseBody> createLoginPin(@Query("mobile") String mobile);

   @GET("index.php/?function=getCollectionList")
   ApiCall<BaseNewResponse> getCollectionList(@Query("list_id") String listId);

   @GET("index.php/?function=getCollectionsBySearch")
   ApiCall<BaseNewResponse> getCollectionsBySearch(@Query("search_word") String searchWord);

   @GET("index.php/?function=getHomepage")
   ApiCall<BaseNewResponse> getHomepage(@Query("homepage_id") String homepageId);

   /**
    * The message text is placed in the query string, so its length adds directly to the request
    * URL after percent-encoding.
    */
   @GET("index.php/?function=sendMessage")
   ApiCall<BaseNewResponse> sendMessage(@Query("text") String text);

   @GET("index.php/?function=searchPurchasedAlbums")
   ApiCall<BaseNewResponse> searchPurchasedAlbums(@Query("search_label") String searchLabel);
}
