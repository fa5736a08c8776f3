/*
 * Declares the app's server calls as a Retrofit interface: each method names one endpoint path
 * relative to the base URL of the Retrofit instance that creates it. Calls made for a logged-in
 * user take a token string that Retrofit sends, exactly as passed, in the Authorization header.
 * Registration, login, password recovery, parameters and the first image upload send no such
 * header. Methods typed as ResponseBody hand back the raw response for the caller to read. Methods
 * with model return types depend on that Retrofit instance's converter to build the object.
 */
package com.renlenix.combatespaceko.api;

import com.renlenix.combatespaceko.model.BoxerStats;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.ChallengeResponse;
import com.renlenix.combatespaceko.model.FacebookOpponent;
import com.renlenix.combatespaceko.model.NoRankingChallenges;
import com.renlenix.combatespaceko.model.NoRankingPredictions;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.Parameter;
import com.renlenix.combatespaceko.model.QuestionCategory;
import com.renlenix.combatespaceko.model.QuestionResponse;
import com.renlenix.combatespaceko.model.RankingChallenges;
import com.renlenix.combatespaceko.model.RankingPredictions;
import com.renlenix.combatespaceko.model.SpentKoins;
import com.renlenix.combatespaceko.model.UserInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiClient
{

	/**
	 * The three register calls send the same name, image and email fields and differ in the
	 * account key: a password, a Facebook user id or a Twitter user id.
	 */
	@POST("user/register-email")
    @FormUrlEncoded
	Call<ResponseBody> registerEmail(@Field("userName") String userName, @Field("userLastName") String userLastName, @Field("password") String password,
										 @Field("email") String email, @Field("image") String image);

	@POST("user/register-facebook")
	@FormUrlEncoded
	Call<ResponseBody> registerFacebook(@Field("userName") String userName, @Field("userLastName") String userLastName, @Field("facebookUserId") String facebookUserId,
									 @Field("image") String image, @Field("email") String email);

	@POST("user/register-twitter")
	@FormUrlEncoded
	Call<ResponseBody> registerTwitter(@Field("userName") String userName, @Field("userLastName") String userLastName, @Field("twitterUserId") String twitterUserId,
										@Field("image") String image, @Field("email") String email);

	@POST("user/login-email")
	@FormUrlEncoded
	Call<ResponseBody> loginEmail(@Field("email") String email, @Field("password") String password);

	@POST("user/login-facebook")
	@FormUrlEncoded
	Call<ResponseBody> loginFacebook(@Field("facebookUserId") String facebookUserId);

	@POST("user/login-twitter")
	@FormUrlEncoded
	Call<ResponseBody> loginTwitter(@Field("twitterUserId") String twitterUserId);

	/**
	 * Logout is a GET that carries only the token header, with no form body.
	 */
	@GET("user/logout")
	Call<ResponseBody> logout(@Header("Authorization") String jwt);

	@POST("user/tutorial-end")
	Call<ResponseBody> tutorialEnded(@Header("Authorization") String jwt);

	@POST("user/recover-password")
	@FormUrlEncoded
	Call<ResponseBody> passwordRecovery(@Field("email") String email, @Field("link") String link);

	@GET("parameters")
	Call<List<Parameter>> parameters();

	/**
	 * This call and uploadProfilePictureAfter post to the same path with the same image part; this
	 * one sends no Authorization header, and the other one does.
	 */
	@Multipart
	@POST("user/update-image")
	Call<ResponseBody> uploadProfilePictureBefore(@Part MultipartBody.Part image);

	@Multipart
	@POST("user/update-image")
	Call<ResponseBody> uploadProfilePictureAfter(@Header("Authorization") String jwt, @Part MultipartBody.Part image);

	@FormUrlEncoded
	@POST("user/token-device-registration")
	Call<ResponseBody> tokenDeviceRegistration(@Header("Authorization") String jwt, @Field("deviceToken") String deviceToken, @Field("deviceType") String deviceType);

	@POST("user/video-shop")
	Call<ResponseBody> videoShop(@Header("Authorization") String jwt);

	/**
	 * Unlike most calls here, this one is not form-encoded: the SpentKoins object is written by
	 * the converter as the whole request body.
	 */
	@POST("user/spend-coins")
	Call<ResponseBody> subtractCoins(@Header("Authorization") String jwt, @Body SpentKoins spentKoins);

	/**
	 * Retrofit turns the int into its decimal text for the form field.
	 */
	@FormUrlEncoded
	@POST("user/buy-coins")
	Call<ResponseBody> buyCoins(@Header("Authorization") String jwt, @Field("packNumber") int packNumber);

	@GET("user/get-info")
	Call<UserInfo> userInformation(@Header("Authorization") String jwt);

	@GET("user/facebook-users-list")
	Call<List<FacebookOpponent>> facebookUsersList(@Header("Authorization") String jwt);

	@FormUrlEncoded
	@POST("user/facebook-users-list-prediction")
	Call<List<FacebookOpponent>> facebookUsersListPrediction(@Header("Authorization") String jwt, @Field("fightId") String fightId);

	/**
	 * The bet is sent as a string field, so the caller formats the amount.
	 */
	@FormUrlEncoded
	@POST("challenge/new")
	Call<QuestionResponse> newChallenge(@Header("Authorization") String jwt, @Field("opponentId") String opponentId, @Field("categoryId") String categoryId, @Field("bet") String bet);

	@GET("challenge/random-user")
	Call<Opponent> randomUserChallenge(@Header("Authorization") String jwt);

	@FormUrlEncoded
	@POST("challenge/complete")
	Call<QuestionResponse> completeChallenge(@Header("Authorization") String jwt, @Field("challengeId") String challengeId);

	@POST("challenge/save-responses")
	Call<ResponseBody> saveChallengeResponses(@Header("Authorization") String jwt, @Body ChallengeResponse challengeResponse);

	@FormUrlEncoded
	@POST("challenge/cancel")
	Call<ResponseBody> cancelChallenge(@Header("Authorization") String jwt, @Field("challengeId") String challengeId);

	/**
	 * A new prediction names the fight and the opponent, while savePrediction below refers to an
	 * existing prediction by its id. Both send round as text, and KO and KOT as the text "true" or
	 * "false".
	 */
	@FormUrlEncoded
	@POST("prediction/new")
	Call<ResponseBody> newPrediction(@Header("Authorization") String jwt, @Field("fightId") String fightId, @Field("opponentId") String opponentId, @Field("boxerId") String boxerId,
									 @Field("round") int round, @Field("KO") boolean KO, @Field("KOT") boolean KOT);

	@FormUrlEncoded
	@POST("prediction/random-user")
	Call<Opponent> randomUserPrediction(@Header("Authorization") String jwt, @Field("fightId") String fightId);

	@FormUrlEncoded
	@POST("prediction/save")
	Call<ResponseBody> savePrediction(@Header("Authorization") String jwt, @Field("predictionId") String predictionId, @Field("boxerId") String boxerId,
									 @Field("round") int round, @Field("KO") boolean KO, @Field("KOT") boolean KOT);

	@FormUrlEncoded
	@POST("prediction/cancel")
	Call<ResponseBody> cancelPrediction(@Header("Authorization") String jwt, @Field("predictionId") String predictionId);

	@GET("challenge/feed")
	Call<List<Challenge>> challengesFeed(@Header("Authorization") String jwt);

	/**
	 * Unlike challengesFeed, this returns the raw body, so parsing is left to the caller.
	 */
	@GET("prediction/feed")
	Call<ResponseBody> predictionsFeed(@Header("Authorization") String jwt);

	@POST("challenge/publish")
	Call<ResponseBody> publishChallengeResultAchievement(@Header("Authorization") String jwt);

	@POST("prediction/publish")
	Call<ResponseBody> publishPredictionResultAchievement(@Header("Authorization") String jwt);

	/**
	 * This call and getChallengeRanking hit the same endpoint and differ only in the model the
	 * response is converted to, so the caller chooses which shape to read.
	 */
	@GET("challenge/get-ranking")
	Call<NoRankingChallenges> getNoChallengeRanking(@Header("Authorization") String jwt);

	@GET("challenge/get-ranking")
	Call<RankingChallenges> getChallengeRanking(@Header("Authorization") String jwt);

	/**
	 * This call and getPredictionRanking share the same endpoint in the same way, returning the
	 * NoRanking model or the Ranking model.
	 */
	@GET("prediction/get-ranking")
	Call<NoRankingPredictions> getNoPredictionRanking(@Header("Authorization") String jwt);

	@GET("prediction/get-ranking")
	Call<RankingPredictions> getPredictionRanking(@Header("Authorization") String jwt);

	@POST("user/invite")
	Call<ResponseBody> inviteFacebookFriends(@Header("Authorization") String jwt);

	@GET("question-category/feed")
	Call<List<QuestionCategory>> questionsCategoriesFeed(@Header("Authorization") String jwt);

	/**
	 * The boxer id fills the {boxerId} path segment, and Retrofit URL-encodes it by default; the
	 * header parameter may come in any order.
	 */
	@GET("boxer/data-sheet/{boxerId}")
	Call<BoxerStats> boxerDataSheet(@Path("boxerId") String boxerId, @Header("Authorization") String jwt);
}
