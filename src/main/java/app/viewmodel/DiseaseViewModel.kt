/*
 * Holds one Retrofit client and the signed-in user's ID token. An OkHttp interceptor adds the
 * stored token as a Bearer Authorization header to every request. The fetch, save and delete
 * methods only map their arguments onto DiseaseApi, so a request made before refresh succeeds goes
 * out without the header.
 */
package app.viewmodel

import app.data.firebase.CompletionCallback
import app.data.firebase.KidRepository
import app.data.firebase.ResultCallback
import app.measures.Measure
import app.measures.MeasureResult
import app.measures.MeasuresResponse
import app.measures2.TaskCallback
import app.vaccination.Timeline
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.GetTokenResult
import io.reactivex.Observable
import okhttp3.OkHttpClient
import onboarding.OnBoardingDiseases
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's REST API (vaccination timeline, onboarding diseases, measures) for the signed-in
 * user. Not an androidx ViewModel: one instance, reached as create(), getInstance() or session.
 * Requests carry the user's ID token, which refresh or loadDiseases fetch first. The base URL is
 * the system property bilo.api.url, read when the instance is made.
 */
class DiseaseViewModel private constructor(baseUrl: String) {

    /**
     * exp is kept alongside the token; only token is read here, by the interceptor.
     */
    data class UserToken(val token: String, val exp: Long)

    /**
     * Written from the token callback and read by the interceptor on OkHttp's threads; volatile
     * makes each new token visible to them.
     */
    @Volatile
    var userToken: UserToken? = null

    private val api: DiseaseApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val token = userToken?.token
            val request = chain.request()
            // The token is read once per request, so a request already built keeps the old one;
            // with no token yet, the request goes out unchanged.
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(DiseaseApi::class.java)

    fun getDiseases(kidId: String): Observable<List<OnBoardingDiseases>> = api.getDiseases(kidId)

    /**
     * The kid's vaccination timeline; an admin passes the id of the kid's parent.
     */
    @JvmOverloads
    fun fetchTimeline(kidId: String, adminUserId: String? = null): Observable<Timeline> =
        api.getTimeline(kidId, adminUserId)

    @JvmOverloads
    fun fetchMeasures(kidId: String, adminUserId: String? = null): Observable<MeasuresResponse> =
        api.getMeasures(kidId, adminUserId)

    /**
     * Each save and delete fixes the type path segment, so callers never pass that string
     * themselves.
     */
    fun saveHeight(kidId: String, measure: Measure): Observable<MeasureResult> = api.saveMeasure(kidId, "height", measure)

    fun saveWeight(kidId: String, measure: Measure): Observable<MeasureResult> = api.saveMeasure(kidId, "weight", measure)

    fun saveHead(kidId: String, measure: Measure): Observable<MeasureResult> = api.saveMeasure(kidId, "head", measure)

    fun deleteHeightMeasure(kidId: String, measuredAtMillis: Long): Observable<MeasuresResponse> =
        api.deleteMeasure(kidId, "height", measuredAtMillis)

    fun deleteWeightMeasure(kidId: String, measuredAtMillis: Long): Observable<MeasuresResponse> =
        api.deleteMeasure(kidId, "weight", measuredAtMillis)

    fun deleteHeadMeasure(kidId: String, measuredAtMillis: Long): Observable<MeasuresResponse> =
        api.deleteMeasure(kidId, "head", measuredAtMillis)

    companion object {
        const val BASE_URL_PROPERTY = "bilo.api.url"

        // by lazy builds the instance once, on first access, so the base URL property must be set
        // before then; a later change is not seen.
        @JvmStatic
        val session: DiseaseViewModel by lazy {
            // Retrofit requires a base URL ending in /, which the default has; a value set through
            // the property must end the same way.
            DiseaseViewModel(System.getProperty(BASE_URL_PROPERTY) ?: "http://127.0.0.1:8080/")
        }

        // create and getInstance both return the same lazy session instance.
        @JvmStatic
        fun create(): DiseaseViewModel = session

        @JvmStatic
        fun getInstance(): DiseaseViewModel = session

        /**
         * Gets the signed-in user's ID token for the next requests, then reports to callback;
         * without a signed-in user or a token it reports an error.
         */
        @JvmStatic
        fun refresh(repository: KidRepository, callback: CompletionCallback) {
            // A signed-out user has no token, so callback.onError runs at once and no request is
            // made.
            val user = repository.auth.currentUser
            if (user == null) {
                callback.onError()
                return
            }
            // With forceRefresh false, Firebase may answer with its cached token instead of
            // fetching a new one.
            user.getIdToken(false).addOnCompleteListener(TaskCallback(repository, object : ResultCallback<UserToken> {
                override fun onSuccess(result: UserToken) {
                    // Stored on the shared session, so every later request from any caller carries
                    // this token.
                    session.userToken = result
                    callback.onSuccess()
                }

                override fun onError() {
                    callback.onError()
                }
            }) as OnCompleteListener<GetTokenResult>)
        }

        /**
         * The token step before the onboarding diseases are read.
         */
        @JvmStatic
        fun loadDiseases(repository: KidRepository, callback: CompletionCallback) = refresh(repository, callback)
    }
}
