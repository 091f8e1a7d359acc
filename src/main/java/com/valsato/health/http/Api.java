/*
 * Wraps two Retrofit interfaces behind a singleton made on first use: Service for the app server,
 * with answers parsed by Gson, and FitbitService, with answers as Strings. A call goes from a
 * public method to the generated Service method. It passes through an OkHttp interceptor that adds
 * the token read from shared preferences at request time, and comes back through checkToken, which
 * maps both forms of an expired login onto one exception type. Because the token is read on every
 * request, a login or logout applies from the next call on without rebuilding the instance, while
 * the base addresses stay fixed from the first getInstance.
 */
package com.valsato.health.http;

import android.text.TextUtils;

import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.MeasureBean;
import com.valsato.health.bean.MsgHistory;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.bean.TrendBean;
import com.valsato.health.bean.TweetBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.bean.VipBean;
import com.valsato.health.utils.BaseApplication;
import com.valsato.health.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's server calls. Each public method forwards to the {@link Service} method of the same
 * name, where the request and the answer are described.
 * <p>
 * The server's address is the system property "valsato.api.base" (default
 * http://127.0.0.1:8089/), read when the instance is first made. Every call carries the stored
 * login token in the header "token". Answers are JSON of the form
 * {"meta":{"success":true,"message":"...","code":200},"data":...} (BaseBean) unless a method says
 * otherwise; success false is an ordinary refusal whose message the screen shows. A call that
 * needs a token and has none or an unknown one is answered with HTTP 401 (body meta.code 401);
 * either reaches the observer as ApiException(401, message). Form field names are the JSON field
 * names of the beans.
 * <p>
 * The two Fitbit calls go to the system property "valsato.fitbit.base" (default
 * http://127.0.0.1:8089/fitbit/) with the stored Fitbit token (SP "fitToken") as
 * "Authorization: Bearer ..." and answer Fitbit's JSON as a String; their errors pass unchanged.
 */
public class Api {

    /**
     * Made on the first getInstance and kept for the life of the process, so every call reuses the
     * same clients.
     */
    private static Api instance;

    private final Service service;

    private final FitbitService fitbitService;

    /**
     * synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    private Api() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read on each request, not in the constructor, so it picks up the token saved
                    // after a login.
                    String token = (String) SPUtils.get(BaseApplication.getInstance(), "token", "");
                    Request.Builder request = chain.request().newBuilder();
                    // With no stored token the header is left out rather than sent empty; the
                    // calls that need no token go out this way.
                    if (!TextUtils.isEmpty(token)) {
                        // header replaces any token header already on the request instead of
                        // adding a second one.
                        request.header("token", token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        // The system property is read only here, so changing it after the first getInstance has no
        // effect; Retrofit rejects a base URL without a trailing slash, so a value set for it must
        // end in "/".
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("valsato.api.base", "http://127.0.0.1:8089/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);

        OkHttpClient fitbitClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    String fitToken = (String) SPUtils.get(BaseApplication.getInstance(), "fitToken", "");
                    return chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Bearer " + fitToken)
                            .build());
                })
                .build();
        // A separate client and Retrofit, so the app token never goes to the Fitbit base and the
        // Fitbit token never goes to the app server.
        fitbitService = new Retrofit.Builder()
                .baseUrl(System.getProperty("valsato.fitbit.base", "http://127.0.0.1:8089/fitbit/"))
                .client(fitbitClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new StringConverterFactory())
                .build()
                .create(FitbitService.class);
    }

    /**
     * Turns an HTTP 401, or a BaseBean whose meta.code is 401, into ApiException(401, message).
     */
    private static <T> ObservableTransformer<T, T> checkToken() {
        // Both paths end in the same exception: map checks bodies that arrived, and
        // onErrorResumeNext checks HTTP failures.
        return upstream -> upstream
                .map(answer -> {
                    // Only BaseBean answers are inspected; any other answer type gets the 401
                    // mapping through its HTTP status alone.
                    if (answer instanceof BaseBean) {
                        BaseBean.MetaBean meta = ((BaseBean<?>) answer).getMeta();
                        // Example: a body with meta {"code":401,"message":"expired"} becomes
                        // ApiException(401, "expired"), and the observer's onNext is never called
                        // for it; a null meta passes through unchanged.
                        if (meta != null && meta.getCode() == 401) {
                            // This exception also reaches onErrorResumeNext below, which passes it
                            // on unchanged because it is not an HttpException.
                            throw new ApiException(401, meta.getMessage());
                        }
                    }
                    return answer;
                })
                .onErrorResumeNext((Throwable e) -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        // An HttpException's message is Retrofit's "HTTP 401 ..." status text, not
                        // the body's meta.message, so the two paths can carry different messages.
                        return Observable.error(new ApiException(401, e.getMessage()));
                    }
                    // Every other failure, a network error or another status, goes on unchanged.
                    return Observable.error(e);
                });
    }

    public Observable<BaseBean<LoginBean>> login(String email, String password) {
        // Every app server call is composed with checkToken(), so a method added here needs the
        // same step to get the 401 mapping.
        return service.login(email, password).compose(checkToken());
    }

    public Observable<BaseBean> register(RequestBody body) {
        // The body goes out exactly as the caller built it; the caller must encode the form
        // fields.
        return service.register(body).compose(checkToken());
    }

    public Observable<BaseBean> getCode(String email) {
        return service.getCode(email).compose(checkToken());
    }

    public Observable<BaseBean> checkCode(String email, String code) {
        return service.checkCode(email, code).compose(checkToken());
    }

    public Observable<BaseBean> forget(String email, String password) {
        return service.forget(email, password).compose(checkToken());
    }

    /**
     * The parameters come in password, email order here, the reverse of login and forget, and
     * callers have to keep that order.
     */
    public Observable<BaseBean> modifyPass(String password, String email) {
        return service.modifyPass(password, email).compose(checkToken());
    }

    public Observable<BaseBean<LoginBean>> thirdLogin(String facebookId) {
        return service.thirdLogin(facebookId).compose(checkToken());
    }

    public Observable<BaseBean> bindThird(String facebookId, String email, String password) {
        return service.bindThird(facebookId, email, password).compose(checkToken());
    }

    public Observable<BaseBean<MainUserBean>> getUserInfo() {
        return service.getUserInfo().compose(checkToken());
    }

    public Observable<BaseBean> suppleMentUser(RequestBody body) {
        return service.suppleMentUser(body).compose(checkToken());
    }

    public Observable<BaseBean> midUnit(RequestBody body) {
        return service.midUnit(body).compose(checkToken());
    }

    public Observable<BaseBean<List<UserBean>>> getMemList() {
        return service.getMemList().compose(checkToken());
    }

    public Observable<BaseBean> addMem(RequestBody body) {
        return service.addMem(body).compose(checkToken());
    }

    public Observable<BaseBean> updateMem(RequestBody body) {
        return service.updateMem(body).compose(checkToken());
    }

    public Observable<BaseBean> deleteMem(String memberId) {
        return service.deleteMem(memberId).compose(checkToken());
    }

    public Observable<BaseBean> reporting(RequestBody body) {
        return service.reporting(body).compose(checkToken());
    }

    public Observable<BaseBean> reportingData(RequestBody body) {
        return service.reportingData(body).compose(checkToken());
    }

    public Observable<MeasureBean> getMeasures(int page, int size, int memberId) {
        return service.getMeasures(page, size, memberId).compose(checkToken());
    }

    public Observable<BaseBean> deleteMeasures(int recordId) {
        return service.deleteMeasures(recordId).compose(checkToken());
    }

    public Observable<BaseBean> batchDelete(String ids) {
        return service.batchDelete(ids).compose(checkToken());
    }

    /**
     * memberId is a String here but an int in getMeasures and getTrend; either way it is sent as
     * the same query text.
     */
    public Observable<BaseBean<List<RowsBean>>> getRecord(String start, String end, String memberId) {
        return service.getRecord(start, end, memberId).compose(checkToken());
    }

    /**
     * Unlike getRecord and getReport, memberId comes first here.
     */
    public Observable<TrendBean> getTrend(int memberId, String start, String end, String type) {
        return service.getTrend(memberId, start, end, type).compose(checkToken());
    }

    /**
     * The raw BaseBean gives Gson no class for data, so the report arrives as generic maps, lists,
     * numbers and strings that callers must read themselves.
     */
    public Observable<BaseBean> getReport(String start, String end, String memberId, String type) {
        return service.getReport(start, end, memberId, type).compose(checkToken());
    }

    public Observable<TweetBean> getTweetList(int page, int size) {
        return service.getTweetList(page, size).compose(checkToken());
    }

    /**
     * data arrives as a Boolean, since the raw BaseBean gives Gson no type for it.
     */
    public Observable<BaseBean> getStatus(int id) {
        return service.getStatus(id).compose(checkToken());
    }

    public Observable<BaseBean> giveUpStatus(int id) {
        return service.giveUpStatus(id).compose(checkToken());
    }

    /**
     * Gson reads an untyped JSON number as a Double, so a count of 3 arrives as 3.0.
     */
    public Observable<BaseBean> getGiveUpCount(int id) {
        return service.getGiveUpCount(id).compose(checkToken());
    }

    public Observable<MsgHistory> getMsgHistory(int page, int size) {
        return service.getMsgHistory(page, size).compose(checkToken());
    }

    public Observable<MsgHistory> getNewMsg(int id) {
        return service.getNewMsg(id).compose(checkToken());
    }

    public Observable<BaseBean> sendMsg(RequestBody body) {
        return service.sendMsg(body).compose(checkToken());
    }

    /**
     * Typed as Integer, so unlike the untyped numbers of the raw BaseBean calls, the count arrives
     * as a whole number.
     */
    public Observable<BaseBean<Integer>> getNotReadCount() {
        return service.getNotReadCount().compose(checkToken());
    }

    public Observable<BaseBean<VersionBean>> getAppVersion() {
        return service.getAppVersion().compose(checkToken());
    }

    public Observable<BaseBean<VipBean>> getVipMsg() {
        return service.getVipMsg().compose(checkToken());
    }

    /**
     * The order number in data is the value that modifyUpgrade later takes.
     */
    public Observable<BaseBean> upgradeVip(String phone) {
        return service.upgradeVip(phone).compose(checkToken());
    }

    public Observable<BaseBean> modifyUpgrade(String orderNo) {
        return service.modifyUpgrade(orderNo).compose(checkToken());
    }

    public Observable<String> fitWeight(String fitbitUserId, RequestBody body) {
        // There is no checkToken step here, so a Fitbit 401 arrives as Retrofit's HttpException
        // rather than ApiException and must be told apart from an expired app login by its type.
        return fitbitService.fitWeight(fitbitUserId, body);
    }

    public Observable<String> fitFat(String fitbitUserId, RequestBody body) {
        return fitbitService.fitFat(fitbitUserId, body);
    }

    /**
     * The app server's endpoints. memberId 0 always means the account's main user, any other value
     * one of its members (UserBean.member_id). Dates are "yyyy-MM-dd", both ends included.
     * Readings are stored with the form fields of reportingData and answered as RowsBean.
     */
    interface Service {

        /**
         * Logs in (no token needed). data: LoginBean with a new token. A wrong email or password
         * is success false with a message; an account that must set a new password first answers
         * success false with the message "Please reset the password".
         */
        @FormUrlEncoded
        @POST("user/login")
        Observable<BaseBean<LoginBean>> login(@Field("email") String email, @Field("password") String password);

        /**
         * Creates an account (no token needed). Form: email, u_pwd, facebookid (a Facebook id to
         * bind, or the text "null"). success false with a message when the email is taken.
         */
        @POST("user/register")
        Observable<BaseBean> register(@Body RequestBody body);

        /**
         * Makes a verification code for the email and delivers it as a mail would (no token
         * needed).
         */
        @FormUrlEncoded
        @POST("user/code")
        Observable<BaseBean> getCode(@Field("email") String email);

        /**
         * Checks the code last made for the email (no token needed); success false when wrong.
         */
        @FormUrlEncoded
        @POST("user/checkCode")
        Observable<BaseBean> checkCode(@Field("email") String email, @Field("code") String code);

        /**
         * Sets a new password for the email (no token needed): after checkCode succeeded for it,
         * or for an account whose login answered "Please reset the password".
         */
        @FormUrlEncoded
        @POST("user/forget")
        Observable<BaseBean> forget(@Field("email") String email, @Field("password") String password);

        /**
         * Changes the signed-in account's password to password; email names the account.
         */
        @FormUrlEncoded
        @POST("user/modifyPass")
        Observable<BaseBean> modifyPass(@Field("password") String password, @Field("email") String email);

        /**
         * Logs in with a Facebook id (no token needed). data: LoginBean, or success false when no
         * account is bound to that id.
         */
        @FormUrlEncoded
        @POST("user/thirdLogin")
        Observable<BaseBean<LoginBean>> thirdLogin(@Field("facebookid") String facebookId);

        /**
         * Binds a Facebook id to the existing account with that email and password (no token
         * needed); success false when they do not match.
         */
        @FormUrlEncoded
        @POST("user/bindThird")
        Observable<BaseBean> bindThird(@Field("facebookid") String facebookId, @Field("email") String email,
                                       @Field("password") String password);

        /**
         * The signed-in account's profile. data: MainUserBean (u_status 0 until suppleMentUser
         * completed it, cuurmac the scale bound through reporting).
         */
        @GET("user/info")
        Observable<BaseBean<MainUserBean>> getUserInfo();

        /**
         * Updates the account's profile from the fields present: u_nickname, u_gender, u_height,
         * u_weight (goal weight), u_goal (goal body fat), u_avatar, u_birthday, weightunit,
         * heightunit, u_language (u_id names the account). Sets u_status 1.
         */
        @POST("user/supplement")
        Observable<BaseBean> suppleMentUser(@Body RequestBody body);

        /**
         * Sets the account's units. Form: weightunit ("kg", "lb" or "st:lb"), heightunit ("cm" or
         * "ft"); stored goal weights and heights of the account and its members are converted.
         */
        @POST("user/unit")
        Observable<BaseBean> midUnit(@Body RequestBody body);

        /**
         * The account's members (not the main user). data: list of UserBean. A member_id never
         * equals an account's u_id (HomeFragment compares the two), so one id counter serves both.
         */
        @GET("member/list")
        Observable<BaseBean<List<UserBean>>> getMemList();

        /**
         * Adds a member. Form: m_nickname, m_gender, m_height, m_weight, m_avatar, m_birthday.
         */
        @POST("member/add")
        Observable<BaseBean> addMem(@Body RequestBody body);

        /**
         * Updates the member member_id from the fields present: m_nickname, m_gender, m_height,
         * m_weight (goal weight), m_goal (goal body fat), m_avatar, m_birthday.
         */
        @POST("member/update")
        Observable<BaseBean> updateMem(@Body RequestBody body);

        /**
         * Deletes the member and its readings.
         */
        @FormUrlEncoded
        @POST("member/delete")
        Observable<BaseBean> deleteMem(@Field("member_id") String memberId);

        /**
         * Binds a scale to the account. Form: mac (the scale's id), device_type, device_name,
         * blu_name. getUserInfo then answers the mac as cuurmac.
         */
        @POST("device/bind")
        Observable<BaseBean> reporting(@Body RequestBody body);

        /**
         * Stores a reading for member_id. Form: the RowsBean fields (weight, bmi, body_score,
         * bodyfat_rate, bodywater_rate, bone_mass, muscle_mass, ffm, ibw, visceral_fat,
         * subcutaneousfat_rate, skeletalfat_percentage, protein_rate, obesity_grade,
         * basalmetabolic_rate, shape, measuredate in seconds, height, heightunit, weightunit) and
         * member_id, devmac. The server gives it a recordid.
         */
        @POST("measure/add")
        Observable<BaseBean> reportingData(@Body RequestBody body);

        /**
         * A page (from 1) of the member's readings, newest first. Answer: MeasureBean
         * {"rows":[RowsBean...]}.
         */
        @GET("measure/list")
        Observable<MeasureBean> getMeasures(@Query("page") int page, @Query("size") int size,
                                            @Query("member_id") int memberId);

        /**
         * Deletes one reading.
         */
        @FormUrlEncoded
        @POST("measure/delete")
        Observable<BaseBean> deleteMeasures(@Field("recordid") int recordId);

        /**
         * Deletes the readings whose recordids are listed, comma separated ("12,15").
         */
        @FormUrlEncoded
        @POST("measure/batchDelete")
        Observable<BaseBean> batchDelete(@Field("ids") String ids);

        /**
         * The member's readings measured from start to end, oldest first. data: list of RowsBean.
         */
        @GET("measure/record")
        Observable<BaseBean<List<RowsBean>>> getRecord(@Query("start") String start, @Query("end") String end,
                                                       @Query("member_id") String memberId);

        /**
         * One metric of the member's readings from start to end, oldest first. type is a RowsBean
         * field name ("weight", "bmi", "bodyfat_rate", ... "body_score"). Answer: TrendBean, data
         * a list of {content: the value as stored, measuredate: "yyyy-MM-dd"}.
         */
        @GET("measure/trend")
        Observable<TrendBean> getTrend(@Query("member_id") int memberId, @Query("start") String start,
                                        @Query("end") String end, @Query("type") String type);

        /**
         * A report over the member's readings from start to end. type "1".."4" selects the part of
         * ReportBean filled (see ReportBean). data: a ReportBean object.
         */
        @GET("measure/report")
        Observable<BaseBean> getReport(@Query("start") String start, @Query("end") String end,
                                       @Query("member_id") String memberId, @Query("type") String type);

        /**
         * A page (from 1) of articles. Answer: TweetBean {"rows":[...]}.
         */
        @GET("tweet/list")
        Observable<TweetBean> getTweetList(@Query("page") int page, @Query("size") int size);

        /**
         * Whether the signed-in user likes the article. data: true or false.
         */
        @GET("tweet/status")
        Observable<BaseBean> getStatus(@Query("id") int id);

        /**
         * Likes the article, or takes the like back when the user already likes it.
         */
        @FormUrlEncoded
        @POST("tweet/like")
        Observable<BaseBean> giveUpStatus(@Field("id") int id);

        /**
         * The article's like count. data: a number.
         */
        @GET("tweet/likeCount")
        Observable<BaseBean> getGiveUpCount(@Query("id") int id);

        /**
         * A page (from 1) of the user's chat, page 1 the newest messages; rows oldest first within
         * the page. Marks the service's messages read. Answer: MsgHistory {"rows":[MsgBean...]}.
         */
        @GET("msg/history")
        Observable<MsgHistory> getMsgHistory(@Query("page") int page, @Query("size") int size);

        /**
         * The user's chat messages with an id above id, oldest first; marks them read. Answer:
         * MsgHistory.
         */
        @GET("msg/new")
        Observable<MsgHistory> getNewMsg(@Query("id") int id);

        /**
         * Sends a message from the user to the service. Form: msg (text, or an image URL),
         * msgtype (1 text, 2 image).
         */
        @POST("msg/send")
        Observable<BaseBean> sendMsg(@Body RequestBody body);

        /**
         * How many of the service's messages the user has not read. data: a whole number.
         */
        @GET("msg/unread")
        Observable<BaseBean<Integer>> getNotReadCount();

        /**
         * The latest app version. data: VersionBean.
         */
        @GET("app/version")
        Observable<BaseBean<VersionBean>> getAppVersion();

        /**
         * The account's VIP state. data: VipBean.
         */
        @GET("vip/info")
        Observable<BaseBean<VipBean>> getVipMsg();

        /**
         * Opens an upgrade order with a contact phone. data: the order number (text).
         */
        @FormUrlEncoded
        @POST("vip/upgrade")
        Observable<BaseBean> upgradeVip(@Field("phone") String phone);

        /**
         * Completes the upgrade of a paid order; an unpaid order answers success false with a
         * message and the level stays.
         */
        @FormUrlEncoded
        @POST("vip/confirm")
        Observable<BaseBean> modifyUpgrade(@Field("orderno") String orderNo);
    }

    /**
     * Fitbit's body log calls for the linked Fitbit user.
     */
    interface FitbitService {

        /**
         * Logs a weight. Form: weight, date ("yyyy-MM-dd"). Unknown token: HTTP 401.
         */
        @POST("1/user/{id}/body/log/weight.json")
        Observable<String> fitWeight(@Path("id") String fitbitUserId, @Body RequestBody body);

        /**
         * Logs a body-fat percentage. Form: fat, date ("yyyy-MM-dd"). Unknown token: HTTP 401.
         */
        @POST("1/user/{id}/body/log/fat.json")
        Observable<String> fitFat(@Path("id") String fitbitUserId, @Body RequestBody body);
    }

    /**
     * Hands out StringConverter for String answers.
     */
    static final class StringConverterFactory extends Converter.Factory {

        /**
         * Only response bodies are converted; the request bodies are already RequestBody, which
         * Retrofit sends as it is.
         */
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The == test matches only the String class itself, and null tells Retrofit to try the
            // next factory; this Retrofit has no other, so only String answers can be read.
            return type == String.class ? StringConverter.INSTANCE : null;
        }
    }
}
