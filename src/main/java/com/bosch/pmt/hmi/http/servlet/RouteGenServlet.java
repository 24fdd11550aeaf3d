/*
 * Handles GET /route_gen. It pulls the named route file from the configured remote dir into the
 * local dir with the configured binary, retrying until the file is non-empty. It then uploads the
 * file over SSH and runs the route-generation template until the output shows success. Optionally,
 * a daemon thread deletes both copies after a delay. The reply is code 10000 for bad parameters
 * and 10001 for an IOException. When the pull fails, it has success false and "can not upload
 * json". Otherwise its message is the last command output.
 */
package com.bosch.pmt.hmi.http.servlet;

import com.bosch.pmt.hmi.Constants;
import com.bosch.pmt.hmi.http.HttpResult;
import com.bosch.pmt.hmi.model.AndroidClientConfiguration;
import com.bosch.pmt.hmi.model.ConfigurationLoader;
import com.bosch.pmt.hmi.model.SSHClientConfiguration;
import com.bosch.pmt.hmi.someip.VSomeipUtil;
import com.bosch.pmt.hmi.util.CommanderUtil;
import com.bosch.pmt.hmi.util.JschHelper;
import com.bosch.pmt.hmi.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteGenServlet extends JsonServlet implements Constants {

    private static final Logger LOGGER = LoggerFactory.getLogger(RouteGenServlet.class);

    // Request values end up in shell commands, so only plain file names / paths are accepted
    private static final Pattern SAFE_NAME = Pattern.compile("[\\w\\-][\\w.\\-]*");

    /**
     * Allows slashes and dots in bin but no spaces or shell metacharacters.
     */
    private static final Pattern SAFE_BIN = Pattern.compile("[\\w./\\-]+");

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        SSHClientConfiguration sshConfig =
                ConfigurationLoader.loadApplicationConfiguration().getSshClientConfiguration();

        HttpResult<Void> result = new HttpResult<>();

        String path = req.getParameter("path");
        String name = req.getParameter("name");
        String ts = req.getParameter("ts");
        String bin = req.getParameter("bin");
        String clean = req.getParameter("clean");
        String delay = req.getParameter("delay");
        // A missing or non-numeric retry becomes -1, which fails validation. A retry of 0 passes,
        // but then no pull is attempted, so the request reports an upload failure.
        int retry = NumberUtils.toInt(req.getParameter("retry"), -1);

        LOGGER.info("path={}, name={}, ts={}", path, name, ts);

        result.setSuccess(true);
        result.setCode(0);

        // Only non-emptiness is checked for path and ts; a null bin skips its pattern. Under
        // SAFE_NAME, "route_1.json" passes while "../x" fails.
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(name) || StringUtils.isEmpty(ts) || retry < 0
                || !SAFE_NAME.matcher(name).matches()
                || (bin != null && !SAFE_BIN.matcher(bin).matches())) {
            result.setSuccess(false);
            result.setCode(10000);
            result.setMessage("Messing params");

        } else {
            AndroidClientConfiguration configuration =
                    ConfigurationLoader.loadApplicationConfiguration().getAndroidClientConfiguration();
            // Built from the already validated name, so it stays inside the local dir.
            String localPath = configuration.getLocalDir() + File.separator + name;
            try {
                boolean uploadSuccess = false;
                for (int i = 0; i < retry; i++) {
                    // Waits one second before every attempt, including the first.
                    VSomeipUtil.harmlessSleep(1000L);
                    // Runs "<bin> pull <remoteDir>/<name> <localDir>"; for example, bin tool,
                    // remote dir /data/r and name a.json give "tool pull /data/r/a.json
                    // <localDir>".
                    String cmd_return = CommanderUtil.executeWaitFor(
                            MessageFormat.format("{0} pull {1}/{2} {3}", configuration.getBin(), configuration.getRemoteDir(),
                                    name, configuration.getLocalDir()));
                    LOGGER.debug("{}", cmd_return);

                    File f = new File(localPath);
                    // The file counts as pulled only if it exists and is non-empty.
                    if (f.exists() && f.length() > 0) {
                        uploadSuccess = true;
                        break;
                    } else {
                        LOGGER.warn("{} is empty file, adb failed", localPath);
                    }
                }

                if (!uploadSuccess) {
                    result.setSuccess(false);
                    result.setMessage("can not upload json");
                }

                if (uploadSuccess) {
                    InputStream in = Files.newInputStream(new File(localPath).toPath());
                    // The remote target is the route JSON dir and the name joined without a
                    // separator, so that dir value must end with a slash.
                    JschHelper.uploadFile(in, sshConfig.getRouteJsonDir() + name);
                    for (int i = 0; i < retry; i++) {
                        // The template receives bin as {0} and name as {1}.
                        String ret = JschHelper.executeSSHCommand(MessageFormat.format(sshConfig.getRouteGenTemplate(), bin, name));
                        LOGGER.info("route_gen result: {}", ret);
                        result.setMessage(ret);
                        // The loop stops only when both markers appear; otherwise it retries up to
                        // retry times, and the message keeps the last output either way.
                        if (ret.contains("producers and consumers created success") && ret.contains("DONE")) {
                            break;
                        }
                    }
                }

                // When requested to clean up
                if (Boolean.parseBoolean(clean)) {
                    // The delay must be an integer when clean is true. Otherwise a
                    // NumberFormatException escapes the IOException catch, and JsonServlet answers
                    // with code 500 after the upload has already run.
                    int delaySec = Integer.parseInt(delay);
                    Thread t = new Thread(() -> {
                        try {
                            // For example, a delay of 30 waits 30000 ms; an interrupt only cuts
                            // the wait short, and the deletion still runs.
                            Thread.sleep(delaySec * 1000L);
                        } catch (InterruptedException e1) {
                            // Ignore Interruption
                        }
                        CommanderUtil.execute("rm -rf " + localPath);
                        JschHelper.executeSSHCommand("rm -rf " + sshConfig.getRouteJsonDir() + name);
                    });

                    t.setName("Route_gen_delay_worker");
                    // As a daemon, the thread does not keep the JVM alive, so a pending cleanup is
                    // dropped when the process exits.
                    t.setDaemon(true);
                    t.start();
                }

            } catch (IOException e) {
                result.setSuccess(false);
                result.setCode(10001);
                result.setMessage("route gen error " + e);
            }
        }

        resp.getWriter().write(JsonUtil.toJson(result));
        resp.getWriter().flush();
    }
}
