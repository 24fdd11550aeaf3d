/*
 * Handles GET /ping with success, code 0, a fixed echo message and the server's current epoch
 * milliseconds as data. Clients can use it to check reachability and read the server clock.
 */
package com.bosch.pmt.hmi.http.servlet;

import com.bosch.pmt.hmi.http.HttpResult;
import com.bosch.pmt.hmi.util.JsonUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PingServlet extends JsonServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        HttpResult<Long> result = new HttpResult<>();
        result.setSuccess(true);
        result.setCode(0);
        result.setMessage("echo from hmi gateway");
        result.setData(System.currentTimeMillis());
        resp.getWriter().write(JsonUtil.toJson(result));
        resp.getWriter().flush();
    }
}
