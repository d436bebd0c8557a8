/*
 * Loads the list of field models from a classpath XML file with XStream and hands it to setCampos.
 * The ResourceLoader comes from the Spring container through ResourceLoaderAware. setCampo and
 * setXml must be called before processaCarregamento, because the path is built from xml and the
 * XStream alias for "campo" takes the class of the campo bean. If either is missing, a
 * ConfigurationException is thrown.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.impl.SubConsulta;
import com.ats.framework.service.config.ModeloCampoService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class GenericModeloCampoServiceXML<Campo extends ModeloCampo> extends AbstractModeloCampoService<Campo>
        implements ModeloCampoService<Campo>, ResourceLoaderAware {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = -3737922707786421606L;

    private static final Logger logger = Logger.getLogger(GenericModeloCampoServiceXML.class);

    /** Streamer XML */
    private transient XStream streamer;

    /**
     * Modelo referencial do bean MODELOCAMPO; sua classe, que implementa
     * {@link ModeloCampo}, define o tipo carregado para o alias "campo" do XML
     */
    private Campo campo;

    /** Endereço do arquivo XML */
    private String xml;

    /**
     * Responsável por buscar o recurso na pasta de resources através do nome do
     * arquivo XML
     */
    private transient ResourceLoader resourceLoader;

    @Override
    public void processaCarregamento() {
        // carregaXML logs open failures and returns null instead of throwing; the
        // try-with-resources closes the stream only when one was opened.
        try (InputStream is = carregaXML()) {
            // The cast is unchecked because fromXML returns Object; a root listaCampos element
            // yields an ArrayList through the alias set in getStreamer.
            @SuppressWarnings("unchecked")
            final Collection<Campo> campos = (Collection<Campo>) getStreamer().fromXML(is);
            setCampos(campos);
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Resolves the resource through getXml and the loader, then opens it; any IOException,
     * including a missing file, is logged and null is returned, while a ConfigurationException
     * from an unset xml or loader still propagates.
     */
    private InputStream carregaXML() {
        InputStream is = null;
        try {
            is = getResource().getInputStream();
        } catch (final FileNotFoundException e) {
            logger.error(e.getMessage(), e);
        } catch (final MalformedURLException e) {
            logger.error(e.getMessage(), e);
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
        return is;
    }

    protected XStream getStreamer() {
        if (streamer == null) {
            // The streamer is built lazily and cached, so the "campo" alias is fixed by the class
            // of the campo bean at first use; setting a different campo later does not change the
            // mapping.
            streamer = new XStream(new DomDriver());
            // Besides XStream's defaults, only classes under com.ats packages may be deserialized,
            // so SubConsulta and the campo class must be in that package tree.
            streamer.allowTypesByWildcard(new String[] { "com.ats.**" });
            // configura alias
            streamer.alias("listaCampos", ArrayList.class);
            streamer.alias("subConsulta", SubConsulta.class);
            streamer.alias("campo", getCampo().getClass());
        }
        return streamer;
    }

    public Campo getCampo() {
        if (campo == null)
            throw new ConfigurationException("MODELOCAMPO não está configurado.");

        return campo;
    }

    public void setCampo(final Campo campo) {
        this.campo = campo;
    }

    public String getXml() {
        if (xml == null || xml.length() <= 0)
            throw new ConfigurationException("Path do XML não foi configurado.");

        // Every dot becomes a slash: "config.campos" gives "classpath:config/campos.xml", so the
        // configured value must not carry its own .xml extension.
        return new StringBuilder("classpath:").append(xml.replace(".", "/")).append(".xml").toString();
    }

    public void setXml(final String xml) {
        this.xml = xml;
    }

    protected ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            throw new ConfigurationException("ResourceLoader não configurado");
        }
        return resourceLoader;
    }

    /**
     * The loader is asked again on each call, so a new xml value takes effect on the next load.
     */
    protected Resource getResource() {
        return getResourceLoader().getResource(getXml());
    }

    @Override
    public void setResourceLoader(final ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }
}
