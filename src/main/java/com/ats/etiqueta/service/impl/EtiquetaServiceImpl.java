/*
 * Converts labels and their configuration to and from JSON and produces JasperReports JRXML from a
 * FreeMarker template. geraTemplateJasper feeds the label and the configuration into the template,
 * and testaTemplate renders that output into memory and compiles it, so template errors surface as
 * TemplateEtiquetaException. The configuration is read lazily from the classpath path given to
 * setCaminhoConfiguracao unless setConfiguracao supplied one first. The template is built once, on
 * first use.
 */
package com.ats.etiqueta.service.impl;

import com.ats.etiqueta.exception.ConfiguracaoEtiquetaException;
import com.ats.etiqueta.exception.JsonEtiquetaException;
import com.ats.etiqueta.exception.TemplateEtiquetaException;
import com.ats.etiqueta.pojo.auxiliar.ConfiguracaoEtiqueta;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaService;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class EtiquetaServiceImpl implements EtiquetaService {

    /**
     * Shared by every instance; it accepts JSON with comments and unquoted field names, so both
     * configuration files and incoming labels may use either.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(JsonParser.Feature.ALLOW_COMMENTS, true)
            .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

    private String caminhoConfiguracao;
    private ConfiguracaoEtiqueta configuracao;
    private Template template;

    @Override
    public Etiqueta converteJson(String json) {
        return fromJson(json, Etiqueta.class);
    }

    @Override
    public String converteJson(Etiqueta etiqueta) {
        return toJson(etiqueta);
    }

    @Override
    public void geraTemplateJasper(Etiqueta etiqueta, Writer writer) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // The keys etiqueta and config are the names the template sees; the writer is neither
            // flushed nor closed here, so the caller owns it.
            params.put("etiqueta", etiqueta);
            // Triggers configuration loading on the first call, which fails if neither a path nor
            // a configuration was set.
            params.put("config", getConfiguracao());
            getTemplate().process(params, writer);
        } catch (IOException e) {
            throw new TemplateEtiquetaException(e);
        } catch (TemplateException e) {
            throw new TemplateEtiquetaException(e);
        }
    }

    @Override
    public void testaTemplate(Etiqueta etiqueta) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            geraTemplateJasper(etiqueta, writer);
            // Flushing before toByteArray is required; characters still buffered in the writer
            // would otherwise be missing from the compiled input.
            writer.flush();
            writer.close();
            // The compiled report is discarded; the call only checks that the generated JRXML
            // compiles, and compile errors are rethrown as TemplateEtiquetaException.
            JasperCompileManager.compileReport(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            throw new TemplateEtiquetaException("Problema ao gerar o template", e);
        } catch (JRException e) {
            throw new TemplateEtiquetaException("Problema ao carregar o template", e);
        } catch (JRRuntimeException e) {
            throw new TemplateEtiquetaException("Problema ao carregar o template", e);
        }
    }

    @Override
    public String jsonConfiguracao() {
        return toJson(getConfiguracao());
    }

    /**
     * Synchronized so concurrent first calls build a single Template; later calls return the
     * stored one.
     */
    private synchronized Template getTemplate() {
        if (template == null) {
            try {
                Configuration cfg = new Configuration();
                // The relative path resolves against this class's package on the classpath.
                cfg.setClassForTemplateLoading(EtiquetaServiceImpl.class, "resource/");
                cfg.setDefaultEncoding("UTF-8");
                template = cfg.getTemplate("etiquetaService.jrxml.ftl");
            } catch (IOException e) {
                throw new TemplateEtiquetaException(e);
            }
        }
        return template;
    }

    /**
     * Opens the resource relative to this class's package unless the path starts with a slash,
     * then maps its JSON to ConfiguracaoEtiqueta.
     */
    private ConfiguracaoEtiqueta carregaConfiguracao() {
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(getCaminhoConfiguracao());
            if (in == null) {
                throw new ConfiguracaoEtiquetaException("Não foi encontrada a configuração em " + getCaminhoConfiguracao());
            }
            return fromJson(in, ConfiguracaoEtiqueta.class);
        } catch (ConfiguracaoEtiquetaException e) {
            throw e;
        } catch (Exception e) {
            throw new ConfiguracaoEtiquetaException(e);
        } finally {
            // closeQuietly accepts the null stream left when opening failed.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Both fromJson overloads wrap every Jackson and I/O failure in JsonEtiquetaException, so
     * callers catch a single type.
     */
    private <T> T fromJson(InputStream in, Class<T> classe) {
        try {
            return classe.cast(OBJECT_MAPPER.readValue(in, classe));
        } catch (JsonParseException e) {
            throw new JsonEtiquetaException(e);
        } catch (JsonMappingException e) {
            throw new JsonEtiquetaException(e);
        } catch (IOException e) {
            throw new JsonEtiquetaException(e);
        }
    }

    private <T> T fromJson(String json, Class<T> classe) {
        try {
            return classe.cast(OBJECT_MAPPER.readValue(json, classe));
        } catch (JsonParseException e) {
            throw new JsonEtiquetaException(e);
        } catch (JsonMappingException e) {
            throw new JsonEtiquetaException(e);
        } catch (IOException e) {
            throw new JsonEtiquetaException(e);
        }
    }

    private <T> String toJson(T o) {
        try {
            return OBJECT_MAPPER.writeValueAsString(o);
        } catch (JsonGenerationException e) {
            throw new JsonEtiquetaException(e);
        } catch (JsonMappingException e) {
            throw new JsonEtiquetaException(e);
        } catch (IOException e) {
            throw new JsonEtiquetaException(e);
        }
    }

    /**
     * Throws instead of returning null, so a missing path is reported before any classpath lookup.
     */
    public String getCaminhoConfiguracao() {
        if (caminhoConfiguracao == null) {
            throw new ConfiguracaoEtiquetaException("Caminho da configuração não informado.");
        }
        return caminhoConfiguracao;
    }

    public void setCaminhoConfiguracao(String caminhoConfiguracao) {
        this.caminhoConfiguracao = caminhoConfiguracao;
    }

    /**
     * Loads lazily once; the loaded or injected value is reused on later calls.
     */
    public ConfiguracaoEtiqueta getConfiguracao() {
        if (configuracao == null) {
            configuracao = carregaConfiguracao();
        }
        return configuracao;
    }

    /**
     * Injecting a value skips classpath loading; passing null makes the next getConfiguracao load
     * from the path again.
     */
    public void setConfiguracao(ConfiguracaoEtiqueta configuracao) {
        this.configuracao = configuracao;
    }
}
