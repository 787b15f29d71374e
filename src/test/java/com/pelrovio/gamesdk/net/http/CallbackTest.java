/*
 * Drives one anonymous Callback through onAfter with three raw replies and records, in order,
 * which hook fired with what arguments.
 */
package com.pelrovio.gamesdk.net.http;

import static org.junit.Assert.assertEquals;

import com.pelrovio.gamesdk.net.model.CommenHttpResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** onAfter: ret 1 goes to onNext with the parsed model, anything else to onError. */
public class CallbackTest {

    @Test
    public void replyGoesToOnNextOrOnError() {
        final List<String> calls = new ArrayList<>();
        Callback<CommenHttpResult> callback = new Callback<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult t) {
                calls.add("next:" + t.getSessionid() + ":" + t.getMsg());
            }

            @Override
            protected void onError(int ret, String msg) {
                calls.add("error:" + ret + ":" + msg);
            }
        };

        callback.onAfter("{\"ret\":1,\"msg\":\"ok\",\"sessionid\":\"s1\"}");
        // A ret 0 reply reaches onError with its error field as the code (-16 here), not the ret
        // value.
        callback.onAfter("{\"ret\":0,\"error\":-16,\"msg\":\"未绑定手机\"}");
        // A body that isn't JSON at all still ends in onError, with code 0 and the whole text as
        // the message.
        callback.onAfter("网络请求失败(555)");

        assertEquals(3, calls.size());
        assertEquals("next:s1:ok", calls.get(0));
        assertEquals("error:-16:未绑定手机", calls.get(1));
        assertEquals("error:0:网络请求失败(555)", calls.get(2));
    }
}
