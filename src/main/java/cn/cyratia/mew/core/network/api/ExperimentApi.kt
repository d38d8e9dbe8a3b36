/*
 * Fetches the server's experiment parameters as one Experiment object.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Experiment
import retrofit2.http.GET

interface ExperimentApi {

    @GET("/api/v1/experiments")
    suspend fun getExperimentParameters(): Experiment
}
