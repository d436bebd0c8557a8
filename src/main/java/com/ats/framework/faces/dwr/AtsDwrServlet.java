/*
 * Extends the DWR servlet so that, after the standard init, each META-INF/dwr-config.xml on the
 * classpath is read and applied to the same container. This lets several jars each add their own
 * remoting setup. Any failure while reading or applying one aborts init with a ServletException.
 */
package com.ats.framework.faces.dwr;

import java.net.URL;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.apache.myfaces.shared_tomahawk.util.ClassUtils;
import org.directwebremoting.impl.DwrXmlConfigurator;
import org.directwebremoting.servlet.DwrServlet;

@SuppressWarnings("serial")
public class AtsDwrServlet extends DwrServlet {
    private static final Logger logger = Logger.getLogger(DwrServlet.class);

    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        logger.info("Entrando em init(" + servletConfig + ")");
        // Called first so the container that getContainer returns below exists before the extra
        // files configure it.
        super.init(servletConfig);

        logger.info("Procurando por dwr-config.xml");
        try {
            Iterator it = ClassUtils.getResources("META-INF/dwr-config.xml", this);
            while (it.hasNext()) {
                URL url = (URL) it.next();
                logger.debug("Carregando " + url);
                DwrXmlConfigurator configurator = new DwrXmlConfigurator();
                // The file's stream is handed to the configurator and applied to the shared
                // container, so later files add to what earlier ones set.
                configurator.setInputStream(url.openStream());
                configurator.configure(getContainer());
            }
        } catch (Throwable e) {
            // Throwable is caught so that errors as well as exceptions stop servlet startup.
            throw new ServletException("Erro ao carregar as configurações: " + e.getMessage(), e);
        }
    }
}
