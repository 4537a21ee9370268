/*
 * Retrofit interface for the app's REST endpoints. Each method returns an RxJava Observable that
 * sends its request only when subscribed, and the Gson converter turns the response body into the
 * stated type. Paths are relative to the base URL that DiseaseViewModel builds the client with.
 */
package app.viewmodel

import app.measures.Measure
import app.measures.MeasureResult
import app.measures.MeasuresResponse
import app.vaccination.Timeline
import io.reactivex.Observable
import onboarding.OnBoardingDiseases
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's REST API. Every call carries the signed-in user's ID token; userId, when not blank,
 * names the user whose kid an admin reads. type is height, weight or head.
 */
interface DiseaseApi {
    @GET("kids/{kidId}/onboarding-diseases")
    fun getDiseases(@Path("kidId") kidId: String): Observable<List<OnBoardingDiseases>>

    /**
     * A null userId leaves the query parameter out of the URL.
     */
    @GET("kids/{kidId}/timeline")
    fun getTimeline(@Path("kidId") kidId: String, @Query("userId") userId: String?): Observable<Timeline>

    @GET("kids/{kidId}/measures")
    fun getMeasures(@Path("kidId") kidId: String, @Query("userId") userId: String?): Observable<MeasuresResponse>

    /**
     * The Measure is serialized by Gson as the JSON request body.
     */
    @POST("kids/{kidId}/measures/{type}")
    fun saveMeasure(@Path("kidId") kidId: String, @Path("type") type: String, @Body measure: Measure): Observable<MeasureResult>

    /**
     * measuredAtMillis, the measure's timestamp, picks the one measure of that type to delete.
     */
    @DELETE("kids/{kidId}/measures/{type}/{measuredAtMillis}")
    fun deleteMeasure(
        @Path("kidId") kidId: String,
        @Path("type") type: String,
        @Path("measuredAtMillis") measuredAtMillis: Long
    ): Observable<MeasuresResponse>
}
