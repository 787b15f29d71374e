/*
 * Checks the request layer in pieces. It parses JSON into typed models through
 * ReflectionUtils.discoverType and JsonUtility, and makes a real POST to a local HttpServer. It
 * also checks how BaseService.transformsException turns statuses into exceptions, that an empty
 * form builds, and the MD5 form used for signing.
 */
package com.pelrovio.gamesdk.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelrovio.gamesdk.net.exception.NetworkException;
import com.pelrovio.gamesdk.net.http.PostFormBuilder;
import com.pelrovio.gamesdk.net.exception.TimeoutException;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.model.PlatFromInfo;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.net.HttpUtility;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.net.utilss.json.JsonUtility;
import com.pelrovio.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The request layer: replies parsed into models, HTTP results and how they turn into errors. */
public class NetLayerTest {

    @Test
    public void nestedModelsListsAndShadowedFieldsComeThroughFromJson() throws Exception {
        // game_type arrives as the string "2" but reads back as the int 2, so strings are
        // converted to numeric fields. Nested objects and an object list come back as their model
        // types, and the second bc_content entry parses even without bc_title.
        PlatFromInfo info = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(PlatFromInfo.class),
                "{\"ret\":1,\"game_type\":\"2\",\"fcm_cof\":{\"login_fcm\":3},"
                        + "\"bc_cof\":{\"is_bc\":1,\"bc_content\":[{\"bc_id\":7,\"bc_title\":\"t\"},{\"bc_id\":8}]}}");
        assertEquals(1, info.getRet());
        assertEquals(2, info.getGame_type());
        assertEquals(3, info.getFcm_cof().getLogin_fcm());
        assertEquals(2, info.getBc_cof().getBc_content().size());
        assertEquals("t", info.getBc_cof().getBc_content().get(0).getBc_title());
        assertEquals(8, info.getBc_cof().getBc_content().get(1).getBc_id());

        // giftflag is the number 1, yet isGiftflag() returns true, so 1 maps to boolean true; a
        // JSON null uid must not break parsing.
        LoginReturn login = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),
                "{\"ret\":0,\"error\":-5,\"msg\":\"密码错误\",\"giftflag\":1,\"sm_s\":{\"login\":1},\"uid\":null}");
        assertEquals(-5, login.getError());
        assertEquals("密码错误", login.getMsg());
        assertTrue(login.isGiftflag());
        assertEquals(1, login.getSm_s().getLogin());
    }

    @Test
    public void httpResultCarriesStatusBodyAndPostedParameters() throws Exception {
        // Port 0 lets the OS choose a free port, read back later through getAddress() to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder posted = new StringBuilder();
        server.createContext("/", exchange -> {
            posted.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            // A 500 status with a JSON body shows that the result keeps both the failing status
            // and the body.
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mpsw/index.php";
            HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(url, "utf8", "do=login&uname=用户",
                    HttpUtility.HttpMethod.POST);
            assertEquals(500, result.state);
            assertEquals("{\"ret\":0}", result.result);
            assertEquals("do=login&uname=用户", posted.toString());
            try {
                // A 500 result must throw NetworkException; reaching fail() means nothing was
                // thrown.
                new BaseService().transformsException(result);
                fail();
            } catch (NetworkException expected) {
            }
        } finally {
            server.stop(0);
        }
        HttpCallResult timeout = new HttpCallResult();
        // A result with status 408 and no body is enough to get TimeoutException instead of
        // NetworkException.
        timeout.state = 408;
        try {
            new BaseService().transformsException(timeout);
            fail();
        } catch (TimeoutException expected) {
        }
        // Nothing is expected to listen on port 1, so the connection fails. The utility reports
        // this as state 555 rather than throwing.
        HttpCallResult refused = new HttpUtility().callHttpRequestAndResponse("http://127.0.0.1:1/", "utf8", "",
                HttpUtility.HttpMethod.GET);
        assertEquals(555, refused.state);
    }

    @Test
    public void aFormWithNoParametersStillBuilds() {
        // An empty parameter map must still produce a non-null request.
        assertNotNull(new PostFormBuilder(BaseService.BASE_ACCOUNT_URL).params(new HashMap<>()).build());
    }

    @Test
    public void signIsLowerCaseHexMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5String("abc"));
    }
}
