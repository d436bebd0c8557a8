package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * This loader ends the chain. It finds the jrxml, compiles it, and caches the result by name plus
 * a hash of the template bytes.
 */
public class SimplesRelatorioLoaderImpl<Filtro> extends AbstractSimplesRelatorioLoader<Filtro> implements SimplesRelatorioLoader<Filtro>, ResourceLoaderAware {

    /** Logger **/
    private static final Logger logger = LoggerFactory.getLogger(SimplesRelatorioLoaderImpl.class);

    /** Caminhos para busca. **/
    private String caminhos[];
    /** Cache de relatórios compilados. **/
    private final Map<String, JasperReport> cacheRelatorios = new HashMap<String, JasperReport>();
    /** Resource loader (fornecido pelo Spring). **/
    private ResourceLoader resourceLoader;

    /** Serviço para buscar pastas específicas. **/
    private ApplicationConfigService applicationConfigService;

    @Override
    public JasperReport compila(Relatorio rel,
                                String nomeModelo,
                                Filtro filtro,
                                OpcaoAdicional opcoes) {
        // Busca o recurso (irá procurar os possíveis locais do relatório).
        Resource resource = buscaResource(rel, nomeModelo, filtro, opcoes);
        try {
            // Leitura do recurso.
            byte[] bytesTemplate = IOUtil.leParaArray(resource.getInputStream());
            // Calcula o "id" dele.
            String chave = nomeModelo + ":" + EncryptionUtil.encriptaBytes(bytesTemplate);
            // Verifica se já não está em cache.
            synchronized (cacheRelatorios) {
                JasperReport jr = cacheRelatorios.get(chave);
                if (jr != null) {
                    logger.debug("Relatório {} já consta do cache.", resource);
                    return jr;
                }
                logger.info("Relatório {} não consta do cache. Compilando...", resource);
                jr = JasperCompileManager.compileReport(new ByteArrayInputStream(bytesTemplate));
                // Grava no cache.
                cacheRelatorios.put(chave, jr);
                return jr;
            }
        } catch (JRException e) {
            throw new ReportGenerationException(MessageFormat.format("Erro ao carregar o relatório a partir de {0}.", resource), e);
        } catch (IOException e) {
            throw new ReportGenerationException(MessageFormat.format("Erro ao acessar o recurso {0}.", resource), e);
        }
    }

    /**
     * Método responsável por buscar o recurso do relatório.
     *
     * @param rel {@link Relatorio}.
     * @param nomeModelo nome do modelo.
     * @param filtro possíveis parâmetros para o relatório.
     * @param opcoes possíveis ajustes para o relatório.
     * @return Resource que contêm o relatório Jasper.
     */
    protected Resource buscaResource(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes) {
        // A missing template becomes an exception here, so compila never receives a null resource.
        Resource resource = buscaResource(nomeModelo);
        if (resource == null) {
            throw new ReportGenerationException(MessageFormat.format("Não foi encontrado o relatório {0}", nomeModelo));
        }
        return resource;
    }

    /**
     * Busca o relatório nos possíveis caminhos detectados (primeiro na pasta do cliente, depois no caminho padrão,
     * até que o relatório seja localizado).
     *
     * @param nomeModelo Nome do relatório.
     * @return Resource encontrado, ou null.
     */
    private Resource buscaResource(String nomeModelo) {
        String arquivo = nomeModelo + ".jrxml";
        logger.debug("Procurando por '{}'", arquivo);
        // For each configured path, the tenant folder is tried first and then the default path.
        // The first existing resource wins. The tenant path does not depend on caminho, so it is
        // found on the first iteration if it exists.
        for (String caminho : getCaminhos()) {
            // Tudo no Spring utiliza "/" como separador de pasta. O Spring então é capaz de fornecer o caminho correto
            // independente do SO.
            String caminhoCompletoCliente = getApplicationConfigService().getTenantConfigPath().getPath().replace("\\", "/") + "/jasper/" + arquivo;
            // Only one trailing slash is removed before joining. For example, "classpath:/rel/"
            // and model x give "classpath:/rel/x.jrxml".
            String caminhoCompleto = caminho.replaceAll("/$", "") + '/' + arquivo;
            caminhoCompletoCliente = "file:" + caminhoCompletoCliente;
            try {
                // The configured ResourceLoader must also be a ResourcePatternResolver, otherwise
                // this cast throws ClassCastException.
                Resource resourcesCliente[] = ((ResourcePatternResolver) getResourceLoader()).getResources(caminhoCompletoCliente);
                Resource resourcesPadrao[] = ((ResourcePatternResolver) getResourceLoader()).getResources(caminhoCompleto);
                Resource resources[] = (Resource[]) ArrayUtils.addAll(resourcesCliente, resourcesPadrao);
                if (!NullUtil.isEmpty(resources)) {
                    for (Resource resource : resources) {
                        if (resource.exists()) {
                            return resource;
                        }
                    }
                }
            } catch (IOException e) {
                logger.warn("Erro ao buscar " + caminhoCompleto, e);
            }
        }
        // Null tells the caller that nothing was found. The caller turns it into a
        // ReportGenerationException.
        logger.warn("O recurso '{}' não foi encontrado", arquivo);
        return null;
    }

    /* Acessores e mutadores. */

    public ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            throw new ConfigurationException("ResourceLoader não informado.");
        }
        return resourceLoader;
    }

    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    public String[] getCaminhos() {
        if (caminhos == null) {
            throw new ConfigurationException("Caminhos de busca não informados");
        }
        return caminhos;
    }

    public void setCaminhos(String[] caminhos) {
        this.caminhos = caminhos;
    }

    /**
     * @return Serviço para buscar pastas específicas.
     */
    public ApplicationConfigService getApplicationConfigService() {
        if (applicationConfigService == null) {
            throw new ConfigurationException("ApplicationConfigService não informado.");
        }
        return applicationConfigService;
    }

    /**
     * @param applicationConfigService Serviço para buscar pastas específicas.
     */
    public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
        this.applicationConfigService = applicationConfigService;
    }
}
