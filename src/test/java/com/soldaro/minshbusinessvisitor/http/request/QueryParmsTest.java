/*
 * Checks how QueryParms serialises, both through Retrofit's Gson request converter, as a request
 * body is built, and through its own toJsonObject. The first test pins the JSON shape of each
 * condition list, including orderDesc becoming order -1 and like wrapping its text in percent
 * signs. The second checks that like and notLike share likeConditions and differ only in the not
 * flag.
 */
package com.soldaro.minshbusinessvisitor.http.request;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;

import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class QueryParmsTest {

    @Test
    public void conditionsAreSentAsJsonBody() throws Exception {
        QueryParms parms = new QueryParms().offset(32).limit(32);
        parms.equal("type", 1).notEqual("gender", 0).in("personType", 0, 3).orderDesc("createTime");
        parms.compare("timestamp", 1, 100L, 1, 200L).like("name", "Li");

        @SuppressWarnings("unchecked")
        Converter<QueryParms, RequestBody> converter = (Converter<QueryParms, RequestBody>) GsonConverterFactory.create()
                .requestBodyConverter(QueryParms.class, new Annotation[0], new Annotation[0], null);
        Buffer buffer = new Buffer();
        converter.convert(parms).writeTo(buffer);
        JsonObject json = JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();

        assertEquals(32, json.get("offset").getAsInt());
        // notEqual lands in equalConditions with not true rather than in a list of its own.
        assertEquals(JsonParser.parseString("[{\"field\":\"type\",\"value\":1,\"not\":false},{\"field\":\"gender\",\"value\":0,\"not\":true}]"),
                json.get("equalConditions"));
        assertEquals(JsonParser.parseString("[{\"field\":\"personType\",\"inValues\":[0,3],\"not\":false}]"), json.get("inConditions"));
        assertEquals(JsonParser.parseString("{\"field\":\"createTime\",\"order\":-1}"), json.get("orderCondition"));
        // compare's arguments map in order to field, greaterOrEqual, greaterThanValue, lessOrEqual
        // and lessThanValue, so 1, 100, 1, 200 reads as 100 to 200 with both ends inclusive.
        assertEquals(JsonParser.parseString("[{\"field\":\"timestamp\",\"greaterOrEqual\":1,\"greaterThanValue\":100,\"lessOrEqual\":1,\"lessThanValue\":200}]"),
                json.get("compareConditions"));
        assertEquals("%Li%", json.getAsJsonArray("likeConditions").get(0).getAsJsonObject().get("like").getAsString());
    }

    @Test
    public void notLikeKeepsItsNegationInTheJsonObject() throws Exception {
        QueryParms parms = new QueryParms().notLike("name", "Li").like("name", "W");
        // The notLike added first stays at index 0 with not true, the later like at index 1 with
        // not false.
        assertEquals(true, parms.toJsonObject().getJSONArray("likeConditions").getJSONObject(0).getBoolean("not"));
        assertEquals(false, parms.toJsonObject().getJSONArray("likeConditions").getJSONObject(1).getBoolean("not"));
    }
}
