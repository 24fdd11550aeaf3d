/*
 * Handles GET /setup by writing query parameters into the Android client configuration object that
 * ConfigurationLoader returns; nothing is saved to disk here. The ip and port parameters are
 * required. The optional path must match REMOTE_DIR. On bad input the reply is code 10000 and no
 * field is changed; otherwise it is success with code 0.
 */
package com.bosch.pmt.hmi.http.servlet;

import com.bosch.pmt.hmi.http.HttpResult;
import com.bosch.pmt.hmi.model.AndroidClientConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.util.JsonUtil;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeadUnitSetupServlet extends JsonServlet {
    private static final Logger LOGGER = LoggerFactory.getLogger(HeadUnitSetupServlet.class);

    // The remote dir is later used in shell commands, so only plain paths are accepted
    private static final Pattern REMOTE_DIR = Pattern.compile("[\\w./\\-]+");

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        HttpResult<Void> result = new HttpResult<>();

        String iccIp = req.getParameter("ip");
        String iccPort = req.getParameter("port");
        String path = req.getParameter("path");
        // The enable flag defaults to true only when the parameter is absent; any value other than
        // a case-insensitive "true" yields false. The clean flag defaults to false.
        boolean enable = req.getParameter("enable") == null || Boolean.parseBoolean(req.getParameter("enable"));
        boolean autoClean = Boolean.parseBoolean(req.getParameter("clean"));

        int retry = 1;
        try {
            // Integer.parseInt throws on a missing or non-numeric value; the exception is caught,
            // so retry stays 1. Negative numbers are kept as given.
            retry = Integer.parseInt(req.getParameter("retry"));
        } catch (Exception e) {
            LOGGER.debug("retry req parse error:{}", e + "");
        }

        // A blank path skips the pattern check and leaves the existing remote dir unchanged.
        if (StringUtils.isEmpty(iccIp) || StringUtils.isEmpty(iccPort)
                || (!StringUtils.isBlank(path) && !REMOTE_DIR.matcher(path).matches())) {
            result.setSuccess(false);
            result.setCode(10000);
            result.setMessage("Messing params");

        } else {
            AndroidClientConfiguration configuration =
                    ConfigurationLoader.loadApplicationConfiguration().getAndroidClientConfiguration();
            // A non-numeric port throws here before any setter runs; JsonServlet then answers with
            // code 500 and the configuration stays unchanged.
            configuration.setPort(Integer.parseInt(iccPort));
            configuration.setRouteSyncEnabled(enable);
            configuration.setMaxRetry(retry);
            configuration.setAutoClean(autoClean);
            if(!StringUtils.isBlank(path)){
                configuration.setRemoteDir(path);
            }
            configuration.setAddress(iccIp);
            result.setSuccess(true);
            result.setCode(0);
        }
        resp.getWriter().write(JsonUtil.toJson(result));
        resp.getWriter().flush();
    }
}
