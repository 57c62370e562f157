/*
 * A Retrofit interface whose getManifest call fetches a guide's manifest, with the product
 * identifier in the path and space_uid as a query parameter.
 */
package com.sydato.persistence.guide.updater;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The guide service.
 */
public interface UpdateApi {

    @GET("service/v5/guides/{productIdentifier}/manifest")
    Call<GuideManifest> getManifest(@Path("productIdentifier") String productIdentifier,
                                    @Query("space_uid") String spaceUid);
}
