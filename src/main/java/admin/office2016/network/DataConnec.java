/*
 * Retrofit calls that take their full URL each time: a form POST with ajax and id fields, and a
 * plain GET, both answering a String.
 */
package admin.office2016.network;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Url;

public interface DataConnec {
    @FormUrlEncoded
    @POST
    Call<String> postvideo(@Url String path, @Field("ajax") String ajax, @Field("id") String id);

    @GET
    Call<String> getVideo(@Url String url);
}
