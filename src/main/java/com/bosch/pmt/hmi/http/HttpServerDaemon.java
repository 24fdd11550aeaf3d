/*
 * Starts an embedded Jetty HTTP server bound to the IP that NetworkUtil.waitIFConfig returns for
 * the configured interface, on the configured port. A ResourceHandler serves static files from the
 * htdocs directory, with directory listing enabled and index.html as the welcome file. A
 * ServletHandler maps /setup, /route_gen and /ping to their servlets. Start failures are logged
 * rather than thrown, and run returns once start returns.
 */
package com.bosch.pmt.hmi.http;

import com.bosch.pmt.hmi.http.servlet.HeadUnitSetupServlet;
import com.bosch.pmt.hmi.http.servlet.PingServlet;
import com.bosch.pmt.hmi.http.servlet.RouteGenServlet;
import com.bosch.pmt.hmi.model.HttpServerConfiguration;
import com.bosch.pmt.hmi.util.NetworkUtil;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.servlet.ServletHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServerDaemon implements Runnable {

  private static final Logger LOGGER = LoggerFactory.getLogger(HttpServerDaemon.class);

  private final HttpServerConfiguration configuration;

  public HttpServerDaemon(HttpServerConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public void run() {
    String ip = NetworkUtil.waitIFConfig(configuration.getNetworkInterface());

    Server server = new Server(new InetSocketAddress(ip, configuration.getPort()));

    ServletHandler servletHandler = new ServletHandler();
    servletHandler.addServletWithMapping(HeadUnitSetupServlet.class, "/setup");
    servletHandler.addServletWithMapping(RouteGenServlet.class, "/route_gen");
    servletHandler.addServletWithMapping(PingServlet.class, "/ping");

    ResourceHandler resourceHandler = new ResourceHandler();
    resourceHandler.setDirectoriesListed(true);
    resourceHandler.setWelcomeFiles(new String[] {"index.html"});

    resourceHandler.setResourceBase(configuration.getHtdocs());

    HandlerList handlers = new HandlerList();
    // The HandlerList tries the handlers in this order until one handles the request. Static
    // resources are checked first, so a file under htdocs at a servlet's path would be served
    // instead of the servlet.
    handlers.setHandlers(new Handler[] {resourceHandler, servletHandler});
    server.setHandler(handlers);
    try {
      LOGGER.info("http server started@{}:{}", ip, configuration.getPort());
      server.start();
    } catch (Exception e) {
      LOGGER.error("can not start http", e);
    }
  }
}
