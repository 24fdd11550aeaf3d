/*
 * Base class for the JSON endpoints: it sets the UTF-8 JSON response headers, then dispatches to
 * doGet or the other handler methods. Any exception from a handler is logged and answered with an
 * HttpResult body carrying code 500, so subclasses only write their own result.
 */
package com.bosch.pmt.hmi.http.servlet;

import com.bosch.adcc.JsonUtil;
import com.bosch.pmt.hmi.http.HttpResult;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonServlet extends HttpServlet {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonServlet.class);

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        // This is set before dispatching, so the writer a subclass obtains already uses UTF-8.
        resp.setCharacterEncoding("UTF-8");
        resp.setContentType("application/json");
        try {
            super.service(req, resp);
        } catch (Exception e) {
            HttpResult<String> result = new HttpResult<>();
            result.setCode(500);
            result.setMessage("system error");
            result.setMessage(e + "");
            resp.getWriter().write(JsonUtil.toJsonString(result));
            LOGGER.error("servlet error", e);
        }
    }
}
